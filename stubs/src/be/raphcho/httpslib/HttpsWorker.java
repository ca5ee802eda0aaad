/*
 * Stand-in for the httpslib's worker (the library is not served by any registry): real HTTP(S)
 * requests through HttpURLConnection, the parameters form encoded, or multipart when one carries a
 * file. The reply body comes back as a String; a failed request throws.
 */
package be.raphcho.httpslib;

import be.raphcho.httpslib.classes.HttpsParameter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;

public class HttpsWorker
{
	public static String doGetToString(String url) throws IOException
	{
		return request("GET", url, null);
	}

	public static String doPostToString(String url, List<HttpsParameter> params) throws IOException
	{
		return request("POST", url, params);
	}

	public static String doPutToString(String url, List<HttpsParameter> params) throws IOException
	{
		return request("PUT", url, params);
	}

	public static String doDeleteToString(String url, List<HttpsParameter> params) throws IOException
	{
		return request("DELETE", url, params);
	}

	private static String request(String method, String url, List<HttpsParameter> params) throws IOException
	{
		HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
		con.setRequestMethod(method);
		if (params != null)
		{
			String boundary = null;
			for (HttpsParameter p : params)
				if (p.getFile() != null)
					boundary = UUID.randomUUID().toString();
			con.setDoOutput(true);
			con.setRequestProperty("Content-Type", boundary == null ? "application/x-www-form-urlencoded; charset=UTF-8" : "multipart/form-data; boundary=" + boundary);
			OutputStream out = con.getOutputStream();
			out.write(boundary == null ? formBody(params) : multipartBody(params, boundary));
			out.close();
		}
		int code = con.getResponseCode();
		if (code >= 400)
			throw new IOException(method + " " + url + " : HTTP " + code);
		InputStream in = con.getInputStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) != -1;)
			body.write(buffer, 0, n);
		in.close();
		return body.toString("UTF-8");
	}

	private static byte[] formBody(List<HttpsParameter> params) throws IOException
	{
		StringBuilder body = new StringBuilder();
		for (HttpsParameter p : params)
		{
			if (body.length() > 0)
				body.append('&');
			body.append(URLEncoder.encode(p.getName(), "UTF-8")).append('=').append(URLEncoder.encode(p.getValue() == null ? "" : p.getValue(), "UTF-8"));
		}
		return body.toString().getBytes(StandardCharsets.UTF_8);
	}

	private static byte[] multipartBody(List<HttpsParameter> params, String boundary) throws IOException
	{
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		for (HttpsParameter p : params)
		{
			String head = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + p.getName() + "\"";
			if (p.getFile() != null)
				head += "; filename=\"" + p.getValue() + "\"\r\nContent-Type: application/octet-stream";
			body.write((head + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
			body.write(p.getFile() != null ? p.getFile() : (p.getValue() == null ? "" : p.getValue()).getBytes(StandardCharsets.UTF_8));
			body.write("\r\n".getBytes(StandardCharsets.UTF_8));
		}
		body.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
		return body.toByteArray();
	}
}
