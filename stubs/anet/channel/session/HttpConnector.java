// Stand-in for the Alibaba network SDK's HttpConnector (one HTTP exchange of a Request over HttpURLConnection);
// not in the served push SDK. The response code is the HTTP status, or negative when no answer came
// (-400 when the connection failed, -401 when it timed out).
package anet.channel.session;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import anet.channel.request.Request;

public class HttpConnector {
    /** Told of the response while it comes. */
    public interface IHttpCb {
        void onResponseCode(int code, Map<String, List<String>> headers);

        void onDataReceive(byte[] data, int length);

        void onFinish(int code, String message);
    }

    /** Result of an exchange. */
    public static class Response {
        public int httpCode;
        public Map<String, List<String>> header;
        public byte[] out;
    }

    public static Response connect(Request request, IHttpCb callback) {
        Response response = new Response();
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) request.getUrl().openConnection();
            conn.setConnectTimeout(request.getConnectTimeout());
            conn.setReadTimeout(request.getReadTimeout());
            conn.setInstanceFollowRedirects(request.isRedirectEnable());
            conn.setRequestMethod(request.getMethod() == null || request.getMethod().isEmpty() ? "GET" : request.getMethod());
            if (conn instanceof HttpsURLConnection && request.getSslSocketFactory() != null) {
                ((HttpsURLConnection) conn).setSSLSocketFactory(request.getSslSocketFactory());
            }
            Map<String, String> headers = request.getHeaders();
            if (headers != null) {
                for (Map.Entry<String, String> e : headers.entrySet()) {
                    if (e.getKey() != null && !e.getKey().isEmpty()) conn.addRequestProperty(e.getKey(), e.getValue());
                }
            }
            if (request.containsBody()) {
                conn.setDoOutput(true);
                try (OutputStream os = conn.getOutputStream()) {
                    request.postBody(os);
                }
            }
            response.httpCode = conn.getResponseCode();
            response.header = conn.getHeaderFields();
            if (callback != null) callback.onResponseCode(response.httpCode, response.header);
            InputStream in = response.httpCode >= 400 ? conn.getErrorStream() : conn.getInputStream();
            if (in != null) {
                java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    bytes.write(buffer, 0, n);
                    if (callback != null) callback.onDataReceive(buffer, n);
                }
                in.close();
                response.out = bytes.toByteArray();
            }
            if (callback != null) callback.onFinish(response.httpCode, conn.getResponseMessage());
        } catch (SocketTimeoutException e) {
            response.httpCode = -401;
            if (callback != null) callback.onFinish(response.httpCode, e.toString());
        } catch (IOException | RuntimeException e) {
            response.httpCode = -400;
            if (callback != null) callback.onFinish(response.httpCode, e.toString());
        } finally {
            if (conn != null) conn.disconnect();
        }
        return response;
    }
}
