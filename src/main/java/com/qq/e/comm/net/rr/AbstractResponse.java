/*
 * Wraps a connection the client has already sent and reads its body as a stream, as bytes or as
 * text. The status code is read once in the constructor and cached, and byte and text reads return
 * null unless it is 200. close disconnects the connection.
 */
package com.qq.e.comm.net.rr;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

import to.jp.df.download.StringDecoder;

public abstract class AbstractResponse implements Response {

	private final HttpURLConnection connection;
	private int statusCode = 0;

	public AbstractResponse(HttpURLConnection connection) {
		if (connection == null) {
			throw new AssertionError(StringDecoder.decode(""));
		}
		this.connection = connection;
		// Reading the code here sends the request if it has not been sent yet. An IOException
		// becomes an AssertionError, which catch (Exception) blocks do not intercept.
		try {
			statusCode = this.connection.getResponseCode();
		} catch (IOException e) {
			throw new AssertionError(e);
		}
	}

	@Override
	public void close() throws IllegalStateException, IOException {
		connection.disconnect();
	}

	@Override
	public byte[] getBytesContent() throws IllegalStateException, IOException {
		if (HttpURLConnection.HTTP_OK != this.getStatusCode()) {
			return null;
		}
		InputStream in = getStreamContent();
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		// Reads in 1024-byte chunks until read returns no bytes. The stream is closed only when
		// the loop completes normally.
		for (int len = in.read(buffer); len > 0; len = in.read(buffer)) {
			bos.write(buffer, 0, len);
		}
		in.close();
		return bos.toByteArray();
	}

	@Override
	public int getStatusCode() {
		return statusCode;
	}

	@Override
	public InputStream getStreamContent() throws IllegalStateException, IOException {
		return connection.getInputStream();
	}

	@Override
	public String getStringContent() throws IOException {
		return getStringContent(StringDecoder.decode(""));
	}

	@Override
	public String getStringContent(final String charsetname) throws IOException {
		byte[] data = getBytesContent();
		if (data == null) {
			return null;
		}
		if (data.length == 0) {
			return "";
		}
		String encoding = null;
		try {
			// Takes the charset from Content-Type: text/html; charset="UTF-8"; x yields "UTF-8",
			// then UTF-8 once the quotes are stripped. A header without charset throws
			// ArrayIndexOutOfBoundsException and a missing header throws NullPointerException;
			// both are caught, and the caller's charset is used instead.
			encoding = connection.getContentType().split("(?i)charset=")[1].split(";")[0].replace("\"", "").trim();
		} catch (Throwable e) {
			// Ignore
		}
		if (encoding == null) {
			encoding = charsetname;
		}
		String result = new String(data, encoding);
		return result;
	}

}
