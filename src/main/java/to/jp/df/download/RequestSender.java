/*
 * Sends HTTP requests and interprets the server's JSON replies, optionally encrypting query
 * strings and bodies through AppLog. httpRequest is the single transport: the other request
 * methods build a URL, headers and body, call it, parse the returned string as JSON and check
 * fields of the reply. When the server answers with JSON or with a non-200 status, that string
 * carries the HTTP status under an added key, which sendToUrls reads to decide success. Static
 * state is shared by all callers: uriConfig, replaced by setUriConfig, and lastSyncInfo, written
 * after a successful sendToUrls.
 */
package to.jp.df.download;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;

import com.bytedance.embedapplog.AppLog;
import com.bytedance.embedapplog.util.UriConfig;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.zip.GZIPInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 封装api请求和请求数据的加密
 */
public class RequestSender {
    /**
     * 上一次请求成功中返回的时间还有当前本地的时间的信息
     */
    public static JSONObject lastSyncInfo;
    /**
     * Indexed directly by httpRequest's method argument, so only 0 and 1 have entries.
     */
    private static final String[] requestMethods = new String[]{StringDecoder.decode(""), StringDecoder.decode("")};
    /**
     * Query parameters that encryptUrl keeps in clear text next to the encrypted query.
     */
    private static final String[] queryKeys = new String[]{StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")};
    static final String[] presetParams = new String[]{StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")};
    public static final String[] presetValues = new String[]{StringDecoder.decode(""), StringDecoder.decode("")};

    /**
     * Built for service 0 when the class loads; setUriConfig swaps in a config for another service
     * number.
     */
    private static UriConfig uriConfig = UriConfig.creatUriConfig(0);

    /**
     * 对url请求进行加密
     * @param url   String
     * @return String
     */
    private static String encryptUrl(final String url) {
        // Empty URLs, and any URL while AppLog has encryption and compression turned off, are
        // returned unchanged.
        if (TextUtils.isEmpty(url)) {
            return url;
        } else if (!AppLog.getEncryptAndCompress()) {
            return url;
        } else {
            final Uri uri = Uri.parse(url);
            final String query = uri.getQuery();
            final List<Pair<String, String>> params = new ArrayList<>();

            // Copies the listed parameters that have a non-empty value, in queryKeys order, before
            // the query is cleared.
            for (final String key : queryKeys) {
                String value = uri.getQueryParameter(key);
                if (!TextUtils.isEmpty(value)) {
                    params.add(new Pair<>(key, value));
                }
            }

            final Uri.Builder builder = uri.buildUpon();
            builder.clearQuery();

            for (Pair<String, String> pair : params) {
                builder.appendQueryParameter(pair.first, pair.second);
            }

            // The whole original query, including the parameters kept above, is encrypted and then
            // Base64-encoded with flag 8 (Base64.URL_SAFE) to become a single query value; for
            // example, a query with one listed key and three other parameters comes out as that
            // key in clear plus one added encrypted parameter.
            final byte[] encoded = Base64.encode(AppLog.toEncryptByte(query), 8);
            builder.appendQueryParameter(StringDecoder.decode(""), new String(encoded));
            return builder.build().toString();
        }
    }

    /**
     * 根据地址获取指定的参数
     * @param url      String source
     * @param keys      String[] 参数数组
     * @return String  只保留指定参数的地址
     */
    public static String filterQuery(final String url, final String[] keys) {
        // Keeps only the given keys that have non-empty values; because they pass through a
        // HashMap, their order in the result follows the map's iteration, not the original URL,
        // and an empty keys array strips the whole query.
        if (TextUtils.isEmpty(url)) {
            return url;
        } else {
            final Uri uri = Uri.parse(url);
            final HashMap<String, String> params = new HashMap<>(keys.length);

            for (String key : keys) {
                String value = uri.getQueryParameter(key);
                if (!TextUtils.isEmpty(value)) {
                    params.put(key, value);
                }
            }

            final Uri.Builder builder = uri.buildUpon();
            builder.clearQuery();

            for (String key : params.keySet()) {
                builder.appendQueryParameter(key, params.get(key));
            }

            return builder.build().toString();
        }
    }

    /**
     * 发送http请求
     * @param method      int  请求方式的下标，0表示不写入请求体，1表示写入请求体
     * @param url      String url地址
     * @param headers      HashMap<String, String> 请求头map
     * @param body     byte[] 请求体数据
     * @return String  返回的结果字符串
     */
    public static String httpRequest(final int method, final String url, final HashMap<String, String> headers, final byte[] body) {
        // result stays null when an exception occurs before the reply is read, or when a 200 reply
        // declares 10240 bytes or more.
        String result = null;
        // The URL, every non-empty header and the body length are logged only when debug logging
        // is on.
        if (Logger6.debugEnabled) {
            Logger6.debug(StringDecoder.decode("") + url, null);
            if (headers != null) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    if (!TextUtils.isEmpty(entry.getKey()) && !TextUtils.isEmpty(entry.getValue())) {
                        Logger6.debug(StringDecoder.decode("") + entry.getKey() + StringDecoder.decode("") + entry.getValue(), null);
                    }
                }
            }

            if (body != null) {
                Logger6.debug(StringDecoder.decode("") + body.length, null);
            }
        }

        BufferedReader bufferedReader = null;
        DataOutputStream dataOutputStream = null;

        try {
            final HttpURLConnection connection = (HttpURLConnection)(new URL(url)).openConnection();
            // Method 0 sends no body and 1 allows one; any other value is only logged, then the
            // requestMethods lookup below throws into the outer catch and the method returns null.
            if (method == 0) {
                connection.setDoOutput(false);
            } else if (method == 1) {
                connection.setDoOutput(true);
            } else {
                Logger6.logException(null);
            }

            connection.setRequestMethod(requestMethods[method]);
            // Headers with an empty key or value are logged and left off the request.
            if (headers != null && !headers.isEmpty()) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    if (!TextUtils.isEmpty(entry.getKey()) && !TextUtils.isEmpty(entry.getValue())) {
                        connection.addRequestProperty(entry.getKey(), entry.getValue());
                    } else {
                        Logger6.logException(null);
                    }
                }
            }

            // Set after the caller's headers, and setRequestProperty replaces any earlier value
            // for the same key, so this fixed header wins over a caller's header of that name.
            connection.setRequestProperty(StringDecoder.decode(""), StringDecoder.decode(""));
            //判断传的byte[]是否有数据
            if (body != null && body.length > 0) {
                // A null or empty body writes nothing even when method is 1.
                dataOutputStream = new DataOutputStream(connection.getOutputStream());
                dataOutputStream.write(body);
                dataOutputStream.flush();
                dataOutputStream.close();
            }

            int responseCode = connection.getResponseCode();

            if (responseCode == 200) {
                //判断了返回的数据的长度是否小于10240，也就是10k，如果符合，进行解析数据，否则返回null
                if (connection.getContentLength() < 10240) {
                    // getContentLength gives -1 when the server sends no length, so such replies
                    // also pass the size check and are read in full.
                    InputStream inputStream = connection.getInputStream();
                    String contentEncoding = connection.getContentEncoding();
                    // The stream is unzipped only when Content-Encoding matches the decoded name,
                    // compared without regard to case.
                    if (StringDecoder.decode("").equalsIgnoreCase(contentEncoding)) {
                        bufferedReader = new BufferedReader(new InputStreamReader(new GZIPInputStream(inputStream)));
                    } else {
                        bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                    }
                    // available() only sizes the builder's starting capacity; the builder grows as
                    // lines are appended.
                    StringBuilder builder = new StringBuilder(inputStream.available());

                    String line;
                    // readLine drops line terminators, and each line is rejoined with a newline,
                    // so the text always ends with one.
                    while ((line = bufferedReader.readLine()) != null) {
                        builder.append(line);
                        builder.append("\n");
                    }

                    // 不是json时返回原始的文本
                    result = builder.toString();
                    // A JSONException here lands in the Throwable catch after result already holds
                    // the text; valid JSON instead gets 200 added under the status key and is
                    // serialized again.
                    JSONObject json = new JSONObject(result);
                    json.put(StringDecoder.decode(""), 200);
                    result = json.toString();
                } else {
                    Logger6.logException(null);
                }
            } else {
                // Any other status produces a JSON string holding only that code, so callers get a
                // non-null reply they can parse.
                JSONObject json = new JSONObject();
                json.put(StringDecoder.decode(""), responseCode);
                result = json.toString();
                (new RuntimeException(StringDecoder.decode("") + responseCode)).printStackTrace();
            }
        } catch (Throwable e) {
            Logger6.logException(e);
        } finally {
            // Closing again here covers paths where an exception interrupted writing before the
            // close above.
            if (dataOutputStream != null) {
                try {
                    dataOutputStream.close();
                } catch (IOException e) {
                }
            }

            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                }
            }

        }

        if (Logger6.debugEnabled) {
            Logger6.debug(StringDecoder.decode("") + result, null);
        }

        return result;
    }

    /**
     * 根据传入的编号重新创建UriConfig
     *
     * @param service 编号
     */
    public static void setUriConfig(int service) {
        // Replaces the shared config that every later getUriConfig call returns.
        uriConfig = UriConfig.creatUriConfig(service);
    }

    /**
     * 获取当前的UriConfig
     *
     * @return UriConfig
     */
    public static UriConfig getUriConfig() {
        return uriConfig;
    }

    /**
     * 加密数据后发送请求，返回JSONObject
     *
     * @param url     String  请求的url
     * @param data JSONObject 待加密的数据
     * @return JSONObject
     */
    public static JSONObject postEncryptedJson(final String url, final JSONObject data) {
        JSONObject result = null;
        final HashMap<String, String> headers = new HashMap<>(2);
        //判断是否有加密和压缩
        if (AppLog.getEncryptAndCompress()) {
            headers.put(StringDecoder.decode(""), StringDecoder.decode(""));
        } else {
            headers.put(StringDecoder.decode(""), StringDecoder.decode(""));
        }

        String response = httpRequest(1, encryptUrl(url), headers, AppLog.toEncryptByte(data.toString()));
        // Returns null when httpRequest gives null or non-JSON text; a non-200 status still
        // parses, yielding an object holding only the status code.
        if (response != null) {
            try {
                result = new JSONObject(response);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 带上时区等参数发送请求，并校验返回的结果
     * @param url    String url
     * @param data JSONObject object
     * @return boolean
     */
    public static boolean sendAndVerify(final String url, final JSONObject data) {
        boolean valid = true;
        StringBuilder builder = new StringBuilder(url);

        // getRawOffset is in milliseconds and ignores daylight saving; dividing by 3600000 gives
        // hours, so 28800000 becomes 8.0, and the clamp below keeps the value between -12 and 12,
        // so an offset of +13 is sent as 12.0.
        float offsetHours = 1.0F * (float) TimeZone.getDefault().getRawOffset() / 3600000.0F;
        if (offsetHours < -12.0F) {
            offsetHours = -12.0F;
        }

        if (offsetHours > 12.0F) {
            offsetHours = 12.0F;
        }
        // The offset is sent as the float's text, such as 8.0 or -3.5.
        appendParam(builder, StringDecoder.decode(""), offsetHours + "");

        // When data holds the named array, one string field from each element is joined with a
        // separator into one parameter; an empty array makes get(0) throw, so that parameter is
        // left off.
        JSONArray array = data.optJSONArray(StringDecoder.decode(""));
        if (array != null) {
            try {
                String joined = ((JSONObject)array.get(0)).optString(StringDecoder.decode(""));
                for (int i = 1; i < array.length(); ++i) {
                    String item = ((JSONObject)array.get(i)).optString(StringDecoder.decode(""));
                    joined = joined + StringDecoder.decode("") + item;
                }

                appendParam(builder, StringDecoder.decode(""), joined);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        JSONObject result = null;
        String requestUrl = encryptUrl(builder.toString());
        // Sent as method 0 with no headers or body, so data reaches the server only through the
        // URL.
        String response = httpRequest(0, requestUrl, null, null);
        if (response != null) {
            try {
                result = new JSONObject(response);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Valid only when the reply parses and a named field equals the expected string; a missing
        // field reads as empty and fails.
        if (result == null || !StringDecoder.decode("").equals(result.optString(StringDecoder.decode(""), ""))) {
            valid = false;
        }

        return valid;
    }

    /**
     * Does nothing when builder is null or key or value is empty. 63 is the character '?', so the
     * first separator is used while the URL has no query yet and the other once it has one. Only
     * the value is percent-encoded.
     */
    protected static void appendParam(StringBuilder builder, String key, String value) {
        if (builder != null && !TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            if (builder.toString().indexOf(63) < 0) {
                builder.append(StringDecoder.decode(""));
            } else {
                builder.append(StringDecoder.decode(""));
            }

            builder.append(key);
            builder.append(StringDecoder.decode(""));
            builder.append(Uri.encode(value));
        }
    }

    /**
     * 依次向urls发送数据，直到有一个返回结果
     * @param urls String[]  urls
     * @param body  byte[]  要发送的数据
     * @param callback ConfigManager2 callback接口，请求成功后进行回调
     * @return 返回的状态码
     */
    public static int sendToUrls(final String[] urls, final byte[] body, final ConfigManager2 callback) {
        HashMap<String, String> headers = new HashMap<>(2);
        //通过判断是否需要加密
        if (AppLog.getEncryptAndCompress()) {
            headers.put(StringDecoder.decode(""), StringDecoder.decode(""));
        } else {
            headers.put(StringDecoder.decode(""), StringDecoder.decode(""));
        }

        String response = null;
        //循环遍历urls，有返回结果就停止
        for (String url : urls) {
            response = httpRequest(1, url, headers, body);
            if (!TextUtils.isEmpty(response)) {
                break;
            }
        }
        // 0 is also the result when no URL gave a reply.
        int code = 0;
        JSONObject json = null;
        if (!TextUtils.isEmpty(response)) {
            try {
                json = new JSONObject(response);
                // A reply without the status key counts as 0.
                code = json.optInt(StringDecoder.decode(""));
                //请求返回200
                if (code == 200) {
                    // A 200 status stands only when two further reply fields match expected
                    // strings; otherwise it is replaced by a code parsed from a decoded string for
                    // the failed check.
                    if (StringDecoder.decode("").equals(json.optString(StringDecoder.decode("")))) {
                        if (StringDecoder.decode("").equals(json.optString(StringDecoder.decode("")))) {
                            code = 200;
                        } else {
                            code = Integer.valueOf(StringDecoder.decode(""));
                        }
                    } else {
                        code = Integer.valueOf(StringDecoder.decode(""));
                    }
                }
            } catch (JSONException e) {
                //有问题，返回0
                Logger6.logException(e);
                code = 0;
            }
        }

        //请求成功，返回200，他就做一些保存数据，或者回调
        if (code == 200) {
            try {
                // A positive server value is saved with the local time in seconds as lastSyncInfo;
                // zero or a missing value keeps the previous sync info.
                long serverValue = json.optLong(StringDecoder.decode(""));
                if (serverValue > 0L) {
                    JSONObject syncInfo = new JSONObject();
                    //保存服务器返回的值和当前时间
                    syncInfo.put(StringDecoder.decode(""), serverValue);
                    syncInfo.put(StringDecoder.decode(""), System.currentTimeMillis() / 1000L);
                    lastSyncInfo = syncInfo;
                }
            } catch (Exception e) {
                Logger6.logException(e);
            }
            // The callback runs only when the reply has this config object; each of its two arrays
            // becomes a set, with null or empty entries skipped and duplicates collapsed, and a
            // missing array gives an empty set.
            JSONObject config = json.optJSONObject(StringDecoder.decode(""));
            if (config != null) {
                JSONArray array = config.optJSONArray(StringDecoder.decode(""));
                int length = 0;
                if (array != null) {
                    length = array.length();
                }

                HashSet<String> firstTypes = new HashSet<>(length);

                for (int i = 0; i < length; ++i) {
                    String item = array.optString(i, (String)null);
                    if (!TextUtils.isEmpty(item)) {
                        firstTypes.add(item);
                    }
                }

                array = config.optJSONArray(StringDecoder.decode(""));
                length = 0;
                if (array != null) {
                    length = array.length();
                }

                HashSet<String> secondTypes = new HashSet<>(length);

                for (int i = 0; i < length; ++i) {
                    String item = array.optString(i, (String)null);
                    if (!TextUtils.isEmpty(item)) {
                        secondTypes.add(item);
                    }
                }

                callback.onTypeSets(firstTypes, secondTypes);
            }
        }

        return code;
    }

    /**
     * 发送请求，校验返回结果后取出其中的JSONObject
     * @param url   String 地址
     * @param data  JSONObject 要发送的数据
     * @return JSONObject 返回结果中的数据，校验不通过时为null
     */
    public static JSONObject requestData(final String url, final JSONObject data) {
        boolean valid = true;
        // The body is the JSON text as bytes in the platform default charset, sent without headers
        // or encryption.
        byte[] bytes = data.toString().getBytes();

        String response = httpRequest(1, url, null, bytes);
        JSONObject result = null;
        if (response != null) {
            try {
                result = new JSONObject(response);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Only a parsed reply whose named field equals the expected string passes; the nested
        // object is then returned, or null when the reply lacks it.
        if (result == null || !StringDecoder.decode("").equals(result.optString(StringDecoder.decode(""), ""))) {
            valid = false;
        }

        return valid ? result.optJSONObject(StringDecoder.decode("")) : null;
    }

    /**
     * 发送请求返回JSONObject
     *
     * @param url      String  请求的url
     * @param data JSONObject 要发送的数据
     * @return JSONObject
     */
    public static JSONObject requestPayload(final String url, final JSONObject data) {
        // Takes the same steps as requestData: plain JSON bytes, no headers, a field check on the
        // reply, and a nested object returned only when the check passes.
        boolean valid = true;
        byte[] bytes = data.toString().getBytes();

        String response = httpRequest(1, url, null, bytes);
        JSONObject result = null;
        if (response != null) {
            try {
                result = new JSONObject(response);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (result == null || !StringDecoder.decode("").equals(result.optString(StringDecoder.decode(""), ""))) {
            valid = false;
        }

        return valid ? result.optJSONObject(StringDecoder.decode("")) : null;
    }
}
