/*
 * Stand-in for the httpslib's request parameter (the library is not served by any registry): a
 * name with a text value, or with a file's bytes and name for a multipart request.
 */
package be.raphcho.httpslib.classes;

public class HttpsParameter
{
	private String name;
	private String value;
	private byte[] file;

	public HttpsParameter(String name, String value)
	{
		this.name = name;
		this.value = value;
	}

	public HttpsParameter(String name, byte[] file, String fileName)
	{
		this(name, fileName);
		this.file = file;
	}

	public String getName()
	{
		return name;
	}

	public String getValue()
	{
		return value;
	}

	public byte[] getFile()
	{
		return file;
	}
}
