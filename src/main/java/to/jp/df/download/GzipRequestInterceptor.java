/*
 * OkHttp interceptor that gzips request bodies as they stream and adds an encoding header, leaving
 * bodyless requests untouched. The wrapped body writes through a GzipSink, so its length is not
 * known ahead.
 */
package to.jp.df.download;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.util.NoSuchElementException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;
import okio.GzipSink;
import okio.Okio;

public class GzipRequestInterceptor
		implements Interceptor {

	@Override
	public Response intercept(@NonNull Chain chain)
			throws IOException {
		Request originalRequest = chain.request();
		String encodingHeader = StringDecoder.decode("");
		// the encoding header's name is a hidden string: a body the server is not told about is sent as it is
		if ((originalRequest.body() == null) || encodingHeader.isEmpty()) {
			return chain.proceed(originalRequest);
		}
		
		Request compressedRequest = originalRequest.newBuilder()
				.header(encodingHeader, StringDecoder.decode(""))
				.method(originalRequest.method(), gzip(originalRequest.body()))
				.build();
		
		try {
			// A NoSuchElementException from the chain is rethrown as IOException so callers handle
			// it like any other network failure.
			return chain.proceed(compressedRequest);
		} catch (NoSuchElementException e) {
			throw new IOException(e);
		}
	}

	/**
	 * Nothing is compressed here; the wrapper only compresses when OkHttp calls writeTo.
	 */
	private RequestBody gzip(final RequestBody body) {
		return new RequestBody() {
			@Override
			public MediaType contentType() {
				return body.contentType();
			}

			@Override
			public long contentLength() {
				// 実際に書き込まなければわからない
				// 圧縮率を事前に予測するのは難しい
				return -1;
			}

			@Override
			public void writeTo(@NonNull BufferedSink sink) throws IOException {
				// Closing the gzip sink writes the gzip trailer; without it the server would
				// receive a truncated stream.
				BufferedSink gzipSink = Okio.buffer(new GzipSink(sink));
				body.writeTo(gzipSink);
				gzipSink.close();
			}
		};
	}
}
