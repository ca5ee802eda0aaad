/*
 * Copies stream bytes into a growable buffer, 4096 at a time, and decodes them only once at the
 * end.
 */
package be.cyvarix.app2bizz.tools;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StreamUtils
{
	/**
	 * Reads the whole stream as UTF-8 text and closes it.
	 */
	public static String convertToString(InputStream is) throws IOException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		try
		{
			for (int n; (n = is.read(buffer)) != -1;)
				out.write(buffer, 0, n);
		}
		finally
		{
			// Closing in finally releases the stream even when read throws, and the exception
			// still propagates.
			is.close();
		}
		// Decoding after all bytes are in avoids splitting a multi-byte UTF-8 character at a chunk
		// boundary.
		return out.toString("UTF-8");
	}
}
