package to.jp.df.download;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

/** Plain HTTP client of the session and log reporters: GET, and POST of bytes (optionally gzipped); the body as text. */
final class HttpClient3 {
    private static final HttpClient3 instance = new HttpClient3();

    private HttpClient3() {
    }

    static HttpClient3 getInstance() {
        return instance;
    }

    String get(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        return read(connection);
    }

    String post(String url, byte[] data, boolean gzip, String contentType, boolean unused) throws IOException {
        byte[] body = data;
        HttpURLConnection connection = open(url);
        if (gzip) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (GZIPOutputStream zip = new GZIPOutputStream(out)) {
                zip.write(data);
            }
            body = out.toByteArray();
            connection.setRequestProperty("Content-Encoding", "gzip");
        }
        if (contentType != null && !contentType.isEmpty()) {
            connection.setRequestProperty("Content-Type", contentType);
        }
        return send(connection, body);
    }

    String post(String url, byte[] data, Map<String, String> headers, Object unused) throws IOException {
        HttpURLConnection connection = open(url);
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                if (header.getKey() != null && !header.getKey().isEmpty()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
        }
        return send(connection, data);
    }

    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        return connection;
    }

    private static String send(HttpURLConnection connection, byte[] body) throws IOException {
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body);
        }
        return read(connection);
    }

    private static String read(HttpURLConnection connection) throws IOException {
        try {
            if (connection.getResponseCode() / 100 != 2) {
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                return out.toString("UTF-8");
            }
        } finally {
            connection.disconnect();
        }
    }
}
