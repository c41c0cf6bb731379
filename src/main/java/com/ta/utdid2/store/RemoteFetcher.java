/*
 * Fetches an id by HTTP POST to a URL built from the app name, version, URL-encoded user data and
 * current id, with a new FetchThread for each request. fetchSync starts the thread and waits on a
 * shared lock for a timeout that depends on the network type, then parses whatever result the
 * thread has stored. fetchAsync returns at once and lets the thread report through the callback
 * and store the parsed id in IdCache. parseResponse keeps the current id unless the JSON reply
 * carries a new id under an accepted state (which replaces it) or an error status with one of two
 * reasons (which clears it).
 */
package com.ta.utdid2.store;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ta.utdid2.util.NetworkUtils2;
import com.ta.utdid2.util.SystemPropertyReader;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

import com.ut.device.ResultCallback;

import to.jp.df.download.StringDecoder;

public class RemoteFetcher {
    private final static String TAG = "";
    /**
     * Monitor shared by fetchSync waits and FetchThread notifications; since there is one
     * instance, notifyAll from any sync thread wakes every waiting fetchSync.
     */
    private Object lock = new Object();

    private Context mContext = null;
    private static RemoteFetcher instance = null;

    public RemoteFetcher(Context context) {
        mContext = context;
    }

    public static synchronized RemoteFetcher getInstance(Context context) {
        if (instance == null) instance = new RemoteFetcher(context);
        return instance;
    }

    public String fetchSync(String appName, String appVersion, String userData, String
            currentID) {
        String url = buildUrl(appName, appVersion, userData, currentID);

        int timeout;
        // 3000 ms on 2G and 1000 ms otherwise; this limits only the wait, and the request keeps
        // running on its thread.
        if (NetworkUtils2.is2GNetwork(mContext)) timeout = 3000;
        else timeout = 1000;
        if (SystemPropertyReader.debugEnabled) {
            Log.d(TAG, StringDecoder.decode("") + url + StringDecoder.decode("") + timeout);
        }

        HttpPost httpPost = new HttpPost(url);
        FetchThread fetchThread = new FetchThread(httpPost);
        fetchThread.start();
        try {
            // wait until the fetch thread signals or the timeout passes
            synchronized (lock) {
                lock.wait(timeout);
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        // If the wait ended first, result holds only what the thread has read so far, or its
        // initial empty string, and parseResponse then returns currentID unchanged.
        String response = fetchThread.getResult();
        if (SystemPropertyReader.debugEnabled) {
            Log.d(TAG, StringDecoder.decode("") + response);
        }
        return parseResponse(response, currentID);
    }

    public void fetchAsync(String appName,
                           String appVersion,
                           String userData,
                           String currentID,
                           ResultCallback callback) {
        String url = buildUrl(appName, appVersion,
                userData, currentID);
        if (SystemPropertyReader.debugEnabled) {
            Log.d(TAG, StringDecoder.decode("") + url + StringDecoder.decode("") + url.length());
        }

        HttpPost httpPost = new HttpPost(url);
        // The thread gets the callback and the ids, sends 1000 at once, and later sends 1001 or
        // 1002.
        FetchThread fetchThread = new FetchThread(httpPost, callback, currentID, appName, appVersion);
        fetchThread.start();
    }

    private static String parseResponse(String response, String id) {
        // Starting from the given id means an empty or unparsable reply leaves it unchanged.
        String newID = id;
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.has(StringDecoder.decode(""))) {
                    JSONObject gtDataObject = jsonObject.getJSONObject(StringDecoder.decode(""));
                    if (gtDataObject.has(StringDecoder.decode("")) &&
                            gtDataObject.has(StringDecoder.decode(""))) {
                        String keyState = gtDataObject.getString(StringDecoder.decode(""));
                        if (keyState.equalsIgnoreCase(StringDecoder.decode("")) ||
                                keyState.equalsIgnoreCase(StringDecoder.decode(""))) {
                            // Only these two states replace the id; any other state keeps the old
                            // one.
                            newID = gtDataObject.getString(StringDecoder.decode(""));
                        }
                    }
                } else if (jsonObject.has(StringDecoder.decode("")) &&
                        jsonObject.has(StringDecoder.decode(""))) {
                    String status = jsonObject.getString(StringDecoder.decode(""));
                    String reason = jsonObject.getString(StringDecoder.decode(""));
                    // The id is cleared to empty only when both status and reason match; other
                    // error replies keep it.
                    if (status.equalsIgnoreCase(StringDecoder.decode("")) &&
                            (reason.equalsIgnoreCase(StringDecoder.decode("")) || reason.equalsIgnoreCase(StringDecoder.decode("")))) {
                        newID = "";
                        if (SystemPropertyReader.debugEnabled) {
                            Log.d(TAG, StringDecoder.decode("") + reason);
                        }
                    }
                }
            } catch (JSONException e) {
                Log.e(TAG, e.toString());
            } catch (Exception e) {
                Log.e(TAG, e.toString());
            }
        }
        return newID;
    }

    private static String buildUrl(String appName, String appVersion, String userData, String validID) {
        StringBuilder builder = new StringBuilder();
        try {
            // With an unsupported encoding userData stays as given; a null userData makes
            // URLEncoder throw NullPointerException, which this catch does not handle.
            userData = URLEncoder.encode(userData, StringDecoder.decode(""));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The order is fixed: a prefix, the app name, three segments, the version, three segments,
        // the encoded data, one segment, then the id; a null id is appended as the text "null".
        builder.append(StringDecoder.decode(""))
                .append(appName)
                .append(StringDecoder.decode(""))
                .append(StringDecoder.decode(""))
                .append(StringDecoder.decode(""))
                .append(appVersion)
                .append(StringDecoder.decode(""))
                .append(StringDecoder.decode(""))
                .append(StringDecoder.decode(""))
                .append(userData)
                .append(StringDecoder.decode(""))
                .append(validID);

        return builder.toString();
    }

    /**
     * One thread per request; the one-argument constructor leaves callback null, and that choice
     * picks the synchronous notify path at the end of run.
     */
    class FetchThread extends Thread {
        HttpPost post;
        String result = "";
        ResultCallback callback;
        String fallback;
        String appName;
        String appVersion = "";

        public FetchThread(HttpPost post) {
            this.post = post;
        }

        public FetchThread(HttpPost post, ResultCallback callback, String fallback, String appName, String appVersion) {
            this.post = post;
            this.callback = callback;
            this.fallback = fallback;
            this.appName = appName;
            this.appVersion = appVersion;
        }

        @Override
        public void run() {

            // 1000 is sent before any network work, carrying the current id, so async callers get
            // a result at once.
            if (null != callback) {
                callback.onResult(1000, fallback);
            }
            HttpClient httpClient = new DefaultHttpClient();
            HttpResponse response = null;
            BufferedReader reader = null;
            boolean failed = false;
            try {
                // Each later stage runs only when the one before produced its object, so at most
                // one of the three catch blocks fires and the callback gets at most one 1002.
                response = httpClient.execute(post);
            } catch (Exception e) {
                if (null != callback) {
                    callback.onResult(1002, fallback);
                }
                failed = true;
                Log.e(TAG, e.toString());
            }
            try {
                if (response != null) {
                    reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), Charset.forName(StringDecoder.decode(""))));
                } else Log.e(TAG, StringDecoder.decode(""));
            } catch (Exception e) {
                if (null != callback) {
                    callback.onResult(1002, fallback);
                }
                failed = true;
                Log.e(TAG, e.toString());
            }
            try {
                if (reader != null) {
                    while (true) {
                        String line = reader.readLine();
                        if (line == null) break;
                        if (SystemPropertyReader.debugEnabled)
                            Log.d(TAG, line);
                        // Each line overwrites result, so a reply of several lines is parsed by
                        // its last line only.
                        result = line;
                    }
                } else Log.e(TAG, StringDecoder.decode(""));
            } catch (Exception e) {
                if (null != callback) {
                    callback.onResult(1002, fallback);
                }
                failed = true;
                Log.e(TAG, e.toString());
            }

            try {
                if (reader != null) {
                    reader.close();
                    if (SystemPropertyReader.debugEnabled)
                        Log.d(TAG, StringDecoder.decode(""));
                }
            } catch (IOException e) {
                Log.e(TAG, e.toString());
            }

            // A sync request only wakes the waiting fetchSync here; storing the id is left to
            // fetchRemote.
            if (null == callback) {
                synchronized (lock) {
                    lock.notifyAll();
                }
            } else if (!failed) {
                // a failure was reported already; no id comes after it
                String newID = parseResponse(result, fallback);
                callback.onResult(1001, newID);
                // The stored id is the parsed one, which may be the fallback or an empty string
                // after an error reply.
                IdCache.store(mContext, appName, newID, appVersion);
            }
        }

        /**
         * Returns the last line read so far, or the empty string until a line arrives.
         */
        public String getResult() {
            return result;
        }
    }
}
