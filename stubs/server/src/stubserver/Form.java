/*
 * Stand-in for the app's own server, which can't be had: not a rebuild of it, only for local runs and
 * tests. Reads a request's parameters: the query string and, for a body, form-urlencoded or
 * multipart/form-data fields (file parts kept as bytes).
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Form
{
	final Map<String, String> values = new HashMap<>();
	final Map<String, byte[]> files = new HashMap<>();

	static Form read(HttpExchange ex) throws IOException
	{
		Form form = new Form();
		form.decode(ex.getRequestURI().getRawQuery());
		byte[] body;
		try (InputStream in = ex.getRequestBody())
		{
			body = in.readAllBytes();
		}
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (body.length == 0 || type == null)
		{
			return form;
		}
		String lower = type.toLowerCase();
		if (lower.startsWith("application/x-www-form-urlencoded"))
		{
			form.decode(new String(body, StandardCharsets.UTF_8));
		}
		else if (lower.startsWith("multipart/form-data"))
		{
			String boundary = attribute(type, "boundary", false);
			if (boundary != null)
			{
				form.multipart(body, boundary);
			}
		}
		return form;
	}

	String get(String name)
	{
		return values.get(name);
	}

	private void decode(String text)
	{
		if (text == null || text.isEmpty())
		{
			return;
		}
		for (String pair : text.split("&"))
		{
			if (pair.isEmpty())
			{
				continue;
			}
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			// A name sent more than once keeps only its last value here, though form encoding
			// itself allows repeated names, each as its own entry.
			values.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
	}

	private void multipart(byte[] body, String boundary)
	{
		byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delimiter, 0);
		while (pos >= 0)
		{
			int start = pos + delimiter.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-')
			{
				return;
			}
			start += 2;
			int next = indexOf(body, delimiter, start);
			int headEnd = indexOf(body, blank, start);
			if (next < 0 || headEnd < 0 || headEnd > next)
			{
				return;
			}
			String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
			byte[] data = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
			String name = attribute(head, "name", true);
			if (name != null)
			{
				if (attribute(head, "filename", true) != null)
				{
					files.put(name, data);
				}
				else
				{
					values.put(name, new String(data, StandardCharsets.UTF_8));
				}
			}
			pos = next;
		}
	}

	private static String attribute(String header, String key, boolean quoted)
	{
		Pattern p = Pattern.compile("(?:^|[;\\s])" + key + "=" + (quoted ? "\"([^\"]*)\"" : "\"?([^\";]+)\"?"), Pattern.CASE_INSENSITIVE);
		Matcher m = p.matcher(header);
		return m.find() ? m.group(1) : null;
	}

	private static int indexOf(byte[] data, byte[] part, int from)
	{
		outer:
		for (int i = Math.max(from, 0); i <= data.length - part.length; i++)
		{
			for (int j = 0; j < part.length; j++)
			{
				if (data[i + j] != part[j])
				{
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
