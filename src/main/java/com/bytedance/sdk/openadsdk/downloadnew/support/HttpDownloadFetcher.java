/*
 * Opens HTTP(S) download connections for the downloader and wraps them in its Connection type.
 * openConnection calls connect, which configures TLS for URLs with a particular prefix, sets fixed
 * request properties plus the supplied headers, and follows 3xx responses by connecting again to
 * the URL in a redirect header. openConnection then accepts only 2xx responses, copies the
 * response headers into a map, and chooses a gunzipping or plain body stream based on the content
 * encoding. The returned Connection serves these captured values; its disconnect closes the
 * underlying connection and its cancel does nothing.
 */
package com.bytedance.sdk.openadsdk.downloadnew.support;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;

import com.ss.android.socialbase.downloader.info.e;

import to.jp.df.download.Connection;
import to.jp.df.download.ConnectionFactory;
import to.jp.df.download.StringDecoder;

public class HttpDownloadFetcher implements ConnectionFactory {
    protected final WeakReference<Context> contextRef;

    public HttpDownloadFetcher(Context context) {
        contextRef = new WeakReference<>(context);
    }

    @Override
    public Connection openConnection(int id, String url, List<e> headers)
            throws IOException {
        // connect returns null for an empty URL, including an empty redirect target; after an
        // exception it returns whatever connection had been opened up to that point.
        HttpURLConnection urlCon = connect(url, headers);
        if (urlCon == null) {
            return null;
        }

        // Reads the status of the final connection after redirects; any code outside 200 to 299,
        // such as 304 or 404, yields null instead of a Connection.
        final int responseCode = urlCon.getResponseCode();
        if (responseCode < 200 || responseCode >= 300) {
            return null;
        }

        // Headers are copied here so that getResponseHeaderField answers from the map; lookups use
        // the exact key, so letter case matters.
        final Map<String, String> headerMap = readHeaders(urlCon);
        final HttpURLConnection connection = urlCon;
        InputStream inputStream = urlCon.getInputStream();

        String encoding = urlCon.getContentEncoding();
        final InputStream body;
        // The encoding is matched as a substring, so a value that lists several encodings still
        // triggers decompression when it contains the marker.
        if (!TextUtils.isEmpty(encoding)
                && encoding.contains(StringDecoder.decode(""))) {
            body = new GZIPInputStream(inputStream);
        } else {
            body = inputStream;
        }

        return new Connection() {
            @Override
            public InputStream getInputStream() {
                return body;
            }

            @Override
            public String getResponseHeaderField(String name) {
                return headerMap.get(name);
            }

            @Override
            public int getResponseCode() {
                return responseCode;
            }

            @Override
            public void cancel() {
            }

            @Override
            public void disconnect() {
                try {
                    connection.disconnect();
                } catch (Exception ignored) {
                }
            }
        };
    }

    @Nullable
    private HttpURLConnection connect(String url,
                                      List<e> headers) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        HttpURLConnection connection = null;
        try {
            if (!TextUtils.isEmpty(url) && url.startsWith(StringDecoder.decode(""))) {
                SslConfigurator.configureTls();
            }
            connection = (HttpURLConnection) new URL(url)
                    .openConnection();
            // Redirects are followed below instead of by HttpURLConnection, so every hop gets the
            // same request properties and headers.
            connection.setInstanceFollowRedirects(false);
            connection.setRequestProperty(StringDecoder.decode(""),
                    StringDecoder.decode(""));
            connection.setRequestProperty(StringDecoder.decode(""),
                    StringDecoder.decode(""));
            if (headers != null && !headers.isEmpty()) {
                for (e header : headers) {
                    connection.setRequestProperty(header.fff(),
                            header.ffe());
                }
            }
            connection.connect();

            int code = connection.getResponseCode();
            // A 2xx connection is returned as is; codes that are neither 2xx nor 3xx are also
            // returned, and openConnection rejects them.
            if (code >= 200 && code < 300) {
                // OK
            } else {
                if (code >= 300 && code < 400) {
                    String redirect = connection.getHeaderField(StringDecoder.decode(""));
                    // The followed connection replaces this one. A missing or empty redirect
                    // header makes the recursive call return null.
                    connection = connect(redirect, headers);
                }
            }
        } catch (Exception ignored) {
        }
        return connection;
    }

    private Map<String, String> readHeaders(HttpURLConnection connection) {
        Map<String, String> headers = new HashMap<>();
        Map<String, List<String>> raw = connection.getHeaderFields();
        int size = raw.size();
        // Entries are read by position with getHeaderFieldKey and getHeaderField; when a key
        // appears twice, the value read last is kept.
        for (int i = 0; i < size; i++) {
            String key = connection.getHeaderFieldKey(i);
            String value = connection.getHeaderField(i);
            headers.put(key, value);
        }
        return headers;
    }

    /**
     * Installs the TLS socket factory as the default for HTTPS connections.
     */
    static class SslConfigurator {
        public static void configureTls() {
            // This replaces the process-wide default for every HttpsURLConnection, not just this
            // download, and builds a new factory on each call.
            HttpsURLConnection.setDefaultSSLSocketFactory(new TlsSocketFactory());
        }
    }
}
