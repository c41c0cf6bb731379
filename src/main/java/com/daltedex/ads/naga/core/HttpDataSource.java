/*
 * Reads a remote resource over HTTP and keeps its URL, length and MIME type in a TrackEvent record
 * stored in the ResourceCache. The constructor takes that record from the cache, or builds one
 * from the URL's file extension with the length set to -2147483648 to mean unknown. getLength and
 * getMimeType call fetchMetadata lazily, which makes a short probe request. open starts the data
 * request at an offset, read takes bytes from its stream, and close disconnects. Every connection
 * goes through openConnection4, which applies the per-URL headers, an optional range and timeout,
 * and follows up to five redirects.
 */
package com.daltedex.ads.naga.core;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import to.jp.df.download.StringDecoder;

public class HttpDataSource implements DataSource {

    public final ResourceCache cache;
    public final RequestOptions options;
    /**
     * Record of the resource: name holds the URL, timestamp the byte length (-2147483648 if not
     * yet known, -1 if the server sent no length), and value the MIME type.
     */
    public TrackEvent resourceInfo;

    /**
     * Set by open and used by read and close; both stay null until open succeeds.
     */
    public HttpURLConnection connection;
    public InputStream stream;

    public HttpDataSource(String url, ResourceCache cache, RequestOptions options) {
        if (cache == null) {
            throw new NullPointerException();
        }
        this.cache = cache;
        if (options == null) {
            throw new NullPointerException();
        }
        this.options = options;
        // A cached record is reused as is, so a known length and type skip the metadata request.
        TrackEvent resourceInfo = cache.getRecord(url);
        if (resourceInfo == null) {
            MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
            String extension = MimeTypeMap.getFileExtensionFromUrl(url);
            String mime = null;
            // getFileExtensionFromUrl returns an empty string when it finds no extension, and mime
            // then stays null.
            if (!TextUtils.isEmpty(extension)) {
                mime = mimeTypeMap.getMimeTypeFromExtension(extension);
            }
            resourceInfo = new TrackEvent(url, -2147483648L, mime);
        }
        this.resourceInfo = resourceInfo;
    }

    /**
     * Synchronized together with getLength, so two callers on the same instance do not both run
     * fetchMetadata.
     */
    public synchronized String getMimeType() throws DownloadException {
        if (TextUtils.isEmpty(resourceInfo.value)) {
            fetchMetadata();
        }
        return resourceInfo.value;
    }

    public synchronized long getLength() throws DownloadException {
        // Only the unknown marker triggers a fetch; a length of -1 from an earlier fetch is
        // returned as is.
        if (resourceInfo.timestamp == -2147483648L) {
            fetchMetadata();
        }
        return resourceInfo.timestamp;
    }

    /**
     * Opens a probe connection from offset 0 with 10000 ms connect and read timeouts, reads the
     * length header and content type, and saves a new record to the cache. An IOException is
     * caught and leaves the record unchanged, so callers still see the unknown marker or an empty
     * type.
     */
    public final void fetchMetadata() throws DownloadException {
        // unused trace message
        AdTracker.newBuilder(StringDecoder.decode("")).append(resourceInfo.name).toString();
        HttpURLConnection urlConnection = null;
        InputStream is = null;
        try {
            urlConnection = openConnection4(0, 10000);
            long length;
            String mimeType;
            String contentLength = urlConnection.getHeaderField(StringDecoder.decode(""));
            // Long.parseLong throws NumberFormatException on a non-numeric header, and this method
            // does not catch it.
            length = contentLength == null ? -1L : Long.parseLong(contentLength);
            mimeType = urlConnection.getContentType();
            is = urlConnection.getInputStream();
            resourceInfo = new TrackEvent(resourceInfo.name, length, mimeType);
            cache.saveRecord(resourceInfo.name, resourceInfo);

            // unused trace message
            new StringBuilder().append(StringDecoder.decode("")).append(resourceInfo).toString();
        } catch (IOException e) {
            // unused trace message
            new StringBuilder().append(StringDecoder.decode("")).append(resourceInfo.name).toString();
        } finally {
            // The stream and the connection are released in every case; the probe never reads the
            // body.
            StreamUtils.closeQuietly(is);
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    /**
     * Opens the data connection at the given byte offset with no timeout and keeps it for read,
     * then updates the record's length from the response.
     */
    public void open(long offset) throws DownloadException {
        try {
            connection = openConnection4(offset, -1);
            String mimeType = connection.getContentType();
            stream = new BufferedInputStream(connection.getInputStream(), 8192);
            int responseCode = connection.getResponseCode();
            long length = parseContentLength(connection);
            // For example, resuming at offset 1000 with a 206 reply of length 4000 gives a total
            // of 5000. A 200 reply keeps its own length as the full size, and any other code falls
            // back to the stored length.
            if (responseCode != HttpURLConnection.HTTP_OK) {
                if (responseCode == HttpURLConnection.HTTP_PARTIAL) {
                    length += offset;
                } else {
                    length = resourceInfo.timestamp;
                }
            }
            resourceInfo = new TrackEvent(resourceInfo.name, length, mimeType);
            cache.saveRecord(resourceInfo.name, resourceInfo);
        } catch (IOException e) {
            // The IOException is wrapped in a DownloadException whose message carries the URL and
            // the offset.
            String error = AdTracker.newBuilder(StringDecoder.decode("")).append(resourceInfo.name)
                    .append(StringDecoder.decode("")).append(offset).toString();
            throw new DownloadException(error, e);
        }
    }

    public final long parseContentLength(HttpURLConnection con) {
        String contentLength = con.getHeaderField(StringDecoder.decode(""));
        return contentLength == null ? -1L : Long.parseLong(contentLength);
    }

    /**
     * Reads up to buffer.length bytes and returns the count, or -1 at end of stream. It throws a
     * DownloadException if open has not set a stream.
     */
    public int read(byte[] buffer) throws DownloadException {
        InputStream stream = this.stream;
        if (stream == null) {
            String error = AdTracker.newBuilder(StringDecoder.decode("")).append(resourceInfo.name)
                    .append(StringDecoder.decode("")).toString();
            throw new DownloadException(error);
        }
        try {
            return stream.read(buffer, 0, buffer.length);
        } catch (InterruptedIOException e) {
            String error = AdTracker.newBuilder(StringDecoder.decode("")).append(resourceInfo.name)
                    .append(StringDecoder.decode("")).toString();
            throw new SourceTimeoutException(error, e);
        } catch (IOException e) {
            String error = AdTracker.newBuilder(StringDecoder.decode("")).append(resourceInfo.name).toString();
            throw new DownloadException(error, e);
        }
    }

    /**
     * Disconnects the data connection if one was opened; the buffered stream is not closed
     * separately.
     */
    public void close() {
        HttpURLConnection connection = this.connection;
        if (connection != null) {
            try {
                connection.disconnect();
            } catch (NullPointerException | IllegalArgumentException i) {
                throw new RuntimeException(StringDecoder.decode(""), i);
            } catch (ArrayIndexOutOfBoundsException e) {
                String error = StringDecoder.decode("") + e;
            }
        }
    }

    /**
     * It will block the current thread.
     */
    public final HttpURLConnection openConnection4(long offset, int timeout) throws DownloadException, IOException {
        HttpURLConnection connection;
        boolean redirect;
        // Each pass opens a connection to the current URL. A 301, 302 or 303 reply replaces the
        // URL with a header value and loops again. The sixth redirect pushes the count to 6 and
        // throws, so at most five redirects are followed.
        int redirectCount = 0;
        String url = resourceInfo.name;
        do {
            // unused trace message
            AdTracker.newBuilder(StringDecoder.decode(""))
                    .append((offset > 0) ? StringDecoder.decode("") + offset : "")
                    .append(StringDecoder.decode("")).append(url).toString();
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Headers are requested per URL, so each redirect target gets its own set; options
            // must be a HeaderRequestOptions.
            for (Map.Entry<String, String> header : ((HeaderRequestOptions) options).getHeaders(url).entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            // An offset of 0 sends no range header, so the whole resource is requested.
            if (offset > 0) {
                String rangeString = StringDecoder.decode("") + offset + StringDecoder.decode("");
                connection.setRequestProperty(StringDecoder.decode(""), rangeString);
            }
            // A timeout of -1, as open passes, leaves the connection's default timeouts in place.
            if (timeout > 0) {
                connection.setConnectTimeout(timeout);
                connection.setReadTimeout(timeout);
            }
            // getResponseCode sends the request and blocks until the response headers arrive.
            int responseCode = connection.getResponseCode();
            redirect = responseCode == HttpURLConnection.HTTP_MOVED_PERM
                    || responseCode == HttpURLConnection.HTTP_MOVED_TEMP
                    || responseCode == HttpURLConnection.HTTP_SEE_OTHER;
            if (redirect) {
                url = connection.getHeaderField(StringDecoder.decode(""));
                redirectCount++;
                connection.disconnect();
            }
            if (redirectCount > 5) {
                String error = StringDecoder.decode("") + redirectCount;
                throw new DownloadException(error);
            }
        } while (redirect);
        return connection;
    }

    /**
     * The copy shares the record, cache and options but not the connection or stream, so it must
     * be opened on its own.
     */
    public HttpDataSource(HttpDataSource dataSource) {
        this.resourceInfo = dataSource.resourceInfo;
        this.cache = dataSource.cache;
        this.options = dataSource.options;
    }

    @Override
    public String toString() {
        return AdTracker.newBuilder(StringDecoder.decode("")).append(resourceInfo)
                .append(StringDecoder.decode("")).toString();
    }
}
