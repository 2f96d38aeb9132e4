/*
 * Holds one server answer and builds it: post writes each RequestParam as a multipart part, file
 * parts streamed from disk and text parts as UTF-8, then reads the whole body into a String. copy
 * is the shared byte pump, which VideoTools also uses.
 */
package com.obvotra.components.network;

import com.obvotra.components.utils.Log2;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * The answer of a server post: status, Content-Type header and body.
 */
public class Response {
	private final int status;
	private final String contentType;
	private final String body;

	public Response(int status, String contentType, String body) {
		this.status = status;
		this.contentType = contentType;
		this.body = body;
	}

	public int getStatus() {
		return status;
	}

	public String getContentType() {
		return contentType;
	}

	public String getBody() {
		return body;
	}

	/**
	 * Posts the params as multipart/form-data; file params are sent with their file name.
	 */
	public static Response post(String url, List<RequestParam> params) throws IOException {
		// The boundary carries the current time in milliseconds so it differs between posts;
		// multipart requires that it never occurs inside any part's bytes.
		String boundary = "----mlboundary" + System.currentTimeMillis();
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setDoOutput(true);
		c.setRequestMethod("POST");
		c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		DataOutputStream out = new DataOutputStream(c.getOutputStream());
		for (RequestParam p : params) {
			out.writeBytes("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + p.name + "\"");
			if (p.isFile()) {
				// The file name sent is the text after the last '/', e.g. "/x/y/b.jpg" gives
				// "b.jpg"; a path without '/' is sent whole.
				out.writeBytes("; filename=\"" + p.value.substring(p.value.lastIndexOf('/') + 1)
						+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
				InputStream in = new FileInputStream(p.value);
				copy(in, out);
				in.close();
			} else {
				out.writeBytes("\r\n\r\n");
				out.write(String.valueOf(p.value).getBytes("UTF-8"));
			}
			out.writeBytes("\r\n");
		}
		out.writeBytes("--" + boundary + "--\r\n");
		out.close();
		int status = c.getResponseCode();
		// Statuses of 400 and above keep their body on the error stream, which can be null, in
		// which case the body stays empty.
		InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		if (in != null) {
			copy(in, body);
			in.close();
		}
		Log2.debug("Response", url + " -> " + status);
		return new Response(status, c.getContentType(), body.toString("UTF-8"));
	}

	static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0)
			out.write(buf, 0, n);
	}
}
