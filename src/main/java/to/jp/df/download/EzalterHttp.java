/*
 * Sends a JSON body over HTTP and returns the status code with the parsed JSON reply. post opens
 * the connection, sets the method, input and output, and 30-second connect and read timeouts. It
 * adds a debug flag to the body when EzalterClient.debugMode is on, then writes the body. It reads
 * and parses the response only when the status is 200.
 */
package to.jp.df.download;

import com.daltedex.ezalter.EzalterClient;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class EzalterHttp {
    private static final String TAG = StringDecoder.decode("");

    private static void configureConnection(HttpURLConnection conn) throws ProtocolException {
        conn.setRequestMethod(StringDecoder.decode(""));
        conn.setDoInput(true);
        conn.setDoOutput(true);
        conn.setConnectTimeout(30000);
        conn.setReadTimeout(30000);
    }

    /**
     * Copies in 4096-byte chunks until read returns zero or less. It returns true in every case
     * and lets an IOException propagate.
     */
    private static boolean copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[4096];
        while (true) {
            int count = in.read(buffer);
            if (count <= 0) {
                return true;
            }
            out.write(buffer, 0, count);
        }
    }

    private static void putDebugFlag(JSONObject body) {
        // Changes the caller's JSONObject in place, so the flag remains in the body after post
        // returns. A failing put is printed and otherwise ignored.
        if (body != null && EzalterClient.debugMode) {
            try {
                body.put(StringDecoder.decode(""), true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public static Response2 post(String url, JSONObject body) throws IOException, JSONException {
        ExpLogger.debug(TAG, StringDecoder.decode(""), url, body);
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        configureConnection(conn);
        OutputStream os = conn.getOutputStream();
        // Must run before body.toString() below so that the flag is part of the bytes sent.
        putDebugFlag(body);
        os.write(body.toString().getBytes(StringDecoder.decode("")));
        os.flush();
        os.close();
        int code = conn.getResponseCode();
        JSONObject jsonResponse = null;
        // For any status other than 200 the reply stream is never read and Response2 carries a
        // null body, so callers must check code before touching body.
        if (code == 200) {
            InputStream is = conn.getInputStream();
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            copyStream(is, output);
            jsonResponse = new JSONObject(new String(output.toByteArray(), StringDecoder.decode("")));
        }
        return new Response2(code, jsonResponse);
    }

    public static class Response2 {
        public JSONObject body;
        public int code;

        Response2() {
            this.body = new JSONObject();
        }

        Response2(int code2, JSONObject body2) {
            this.code = code2;
            this.body = body2;
        }

        @Override
        public String toString() {
            return StringDecoder.decode("") + this.code + StringDecoder.decode("") + this.body + "}";
        }
    }
}
