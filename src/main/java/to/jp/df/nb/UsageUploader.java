package to.jp.df.download;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.daltedex.usage.UsageData;

import to.jp.df.download.StringDecoder;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class UsageUploader {
    private final static String httpScheme = StringDecoder.decode("");
    private final static String httpsScheme = StringDecoder.decode("");
    private final static String urlQueryPrefix = StringDecoder.decode("");
    private final static String timeQuerySeparator = StringDecoder.decode("");
    private final static String headerKey = StringDecoder.decode("");
    private final static String headerFormat = StringDecoder.decode("");
    private final static String encodingHeaderKey = StringDecoder.decode("");
    private final static String gzipEncodingValue = StringDecoder.decode("");
    private final static String dataArrayKey = StringDecoder.decode("");
    private final static String encryptedDataField = StringDecoder.decode("");
    private final static String encryptedKeyField = StringDecoder.decode("");
    private final static String pathKey = StringDecoder.decode("");
    private final static String valueKey = StringDecoder.decode("");
    private final static String responseCodeKey = StringDecoder.decode("");
    private final static String timeOffsetKey = StringDecoder.decode("");
    private final static String timeOffsetEnabledKey = StringDecoder.decode("");
    private final WebClientConfig config;
    private final boolean useFilter;
    private final String appId;
    private final ArrayList<UsageData> usageList;
    private final boolean encryptPayload;

    UsageUploader(WebClientConfig dataClass, boolean useFilter, String appId,
                  ArrayList<UsageData> usageList, boolean encryptPayload) {
        config = dataClass;
        this.useFilter = useFilter;
        this.appId = appId;
        this.usageList = usageList;
        this.encryptPayload = encryptPayload;
    }

    private HttpURLConnection writePayload(HttpURLConnection urlConnection) throws IOException {
        String hostname = "";
        if (config.getHost() != null)
            hostname = String.format(headerFormat, config.getHost());
        urlConnection.setRequestProperty(headerKey, hostname); // Set Http header
        if (Sdk.isDebugEnabled())
            Log.i(StringDecoder.decode(""),
                    StringDecoder.decode("") + hostname);
        //get usage data for transport
        String payload = null;
        try {
            JSONObject usageObj = new JSONObject();
            JSONArray usageArray = new JSONArray();
            for (UsageData usage : usageList) {
                JSONObject obj = new JSONObject();
                obj.put(pathKey, usage.path);
                obj.put(valueKey, usage.value);
                usageArray.put(obj);
            }
            boolean enErr = false;
            if (encryptPayload) {
                try {
                    byte[] secretKey = CryptoHelper.randomDigest();
                    usageObj.put(encryptedKeyField, CryptoHelper.encryptRsa(secretKey,
                            config.getBasePath()));
                    usageObj.put(encryptedDataField,
                            CryptoHelper.encryptAes(usageArray.toString(), secretKey));
                } catch (JSONException | InvalidKeyException | NoSuchAlgorithmException | InvalidKeySpecException
                        | NoSuchPaddingException | IllegalBlockSizeException | BadPaddingException | IOException | Error e) {
                    e.printStackTrace();
                    enErr = true;
                }
            }
            // on encryption failure an empty data array is sent instead
            if (enErr) {
                usageObj = new JSONObject();
                usageArray = new JSONArray();
            }
            if (!encryptPayload || enErr) {
                usageObj.put(dataArrayKey, usageArray);
            }
            payload = usageObj.toString();
            if (Sdk.isDebugEnabled())
                Log.i(StringDecoder.decode(""),
                        StringDecoder.decode("") + usageObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(payload))
            return null;
        //compress and write
        boolean written = false;
        GZIPOutputStream gzip = null;
        ByteArrayOutputStream compressed = null;
        try {
            try {
                byte[] input = payload.getBytes(StringDecoder.decode(""));
                compressed = new ByteArrayOutputStream();
                gzip = new GZIPOutputStream(compressed);
                gzip.write(input);
                gzip.finish();
                compressed.flush();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (compressed != null && compressed.size() > 0) {
                if (Sdk.isDebugEnabled())
                    Log.i(StringDecoder.decode(""),
                            StringDecoder.decode("") +
                                    compressed.size() + StringDecoder.decode(""));
                urlConnection.addRequestProperty(encodingHeaderKey, gzipEncodingValue);
                DataOutputStream printout = new DataOutputStream(urlConnection.getOutputStream());
                printout.write(compressed.toByteArray());
                printout.flush();
                printout.close();
                written = true;
            }
        } finally {
            if (gzip != null) {
                try {
                    gzip.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (compressed != null) {
                try {
                    compressed.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // if the data couldn't be zipped, write as plain text
        if (!written) {
            try {
                DataOutputStream printout = new DataOutputStream(urlConnection.getOutputStream());
                printout.writeBytes(payload);
                printout.flush();
                printout.close();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return urlConnection;
    }

    private HttpsURLConnection openHttps(int timeout, String proxy, int proxyPort, boolean useProxy) {
        try {
            String urlStr = buildUrl(true);
            URL url = new URL(urlStr);
            Proxy proxyObj = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxy, proxyPort));
            HttpsURLConnection urlConnection = useProxy ? (HttpsURLConnection)url.openConnection(proxyObj) :
                    (HttpsURLConnection) url.openConnection();
            String hostname = "";
            if (config.getHost() != null)
                hostname = String.format(headerFormat, config.getHost());
            urlConnection.setRequestProperty(headerKey, hostname); // Set Http header
            int time = timeout * 1000;
            urlConnection.setConnectTimeout(time);
            urlConnection.setReadTimeout(time);
            urlConnection.setRequestMethod(StringDecoder.decode(""));
            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(true);
            return urlConnection;
        } catch (Exception e) {
            e.printStackTrace();
            if (config.isReady())
                Log.i(StringDecoder.decode(""),
                        e.toString());
        }
        return null;
    }

    private String buildUrl(boolean secure) {
        StringBuilder sb = new StringBuilder();
        sb.append(secure ? httpsScheme : httpScheme);
        if (config.getPath().indexOf('/') == -1) {
            sb.append(config.getPath());
            sb.append(':');
            sb.append(secure ? config.getSecurePort() : config.getPort());
        } else {
            final int slashIndex = config.getPath().indexOf('/');
            final String path = config.getPath();
            sb.append(path.substring(0, slashIndex));
            sb.append(':');
            sb.append(secure ? config.getSecurePort() : config.getPort());
            sb.append(path.substring(slashIndex));
        }
        long time = System.currentTimeMillis();
        long end = 0;
        try {
            if (PrefsStore2.getInstance().loadCount(timeOffsetEnabledKey) == 1) {
                long offset = PrefsStore2.getInstance().loadProfileLong(timeOffsetKey);
                end = time + offset;
            }
        } catch (Exception ignored) {}
        sb.append(urlQueryPrefix);
        sb.append(Uri.encode(appId));
        sb.append(timeQuerySeparator);
        sb.append(end == 0 ? time : end);
        if (Sdk.isDebugEnabled())
            Log.i(StringDecoder.decode(""),
                    StringDecoder.decode("") + sb.toString());
        return sb.toString();
    }

    private HttpURLConnection openHttp(int timeout, String proxy, int proxyPort, boolean useProxy) {
        try {
            String urlStr = buildUrl(false);
            URL url = new URL(urlStr);
            Proxy proxyObj = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxy, proxyPort));
            HttpsURLConnection urlConnection = useProxy ? (HttpsURLConnection)url.openConnection(proxyObj) :
                    (HttpsURLConnection) url.openConnection();
            String hostname = "";
            if (config.getHost() != null)
                hostname = String.format(headerFormat, config.getHost());
            urlConnection.setRequestProperty(headerKey, hostname); // Set Http header
            int time = timeout * 1000;
            urlConnection.setConnectTimeout(time);
            urlConnection.setReadTimeout(time);
            urlConnection.setRequestMethod(StringDecoder.decode(""));
            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(true);
            return urlConnection;
        } catch (Exception e) {
            e.printStackTrace();
            if (config.isReady())
                Log.i(StringDecoder.decode(""),
                        e.toString());
        }
        return null;
    }

    private HttpsURLConnection writePayloadHttps(HttpsURLConnection urlConnection) throws IOException {
        String hostname = "";
        if (config.getHost() != null)
            hostname = String.format(headerFormat, config.getHost());
        urlConnection.setRequestProperty(headerKey, hostname); // Set Http header
        if (Sdk.isDebugEnabled())
            Log.i(StringDecoder.decode(""),
                    StringDecoder.decode("") + hostname);
        //get usage data for transport
        String payload = null;
        try {
            JSONObject usageObj = new JSONObject();
            JSONArray usageArray = new JSONArray();
            for (UsageData usage : usageList) {
                JSONObject obj = new JSONObject();
                obj.put(pathKey, usage.path);
                obj.put(valueKey, usage.value);
                usageArray.put(obj);
                if (config.isReady())
                    Log.i(StringDecoder.decode(""),
                            obj.toString());
            }
            boolean enErr = false;
            if (encryptPayload) {
                try {
                    byte[] secretKey = CryptoHelper.randomDigest();
                    usageObj.put(encryptedKeyField, CryptoHelper.encryptRsa(secretKey,
                            config.getBasePath()));
                    usageObj.put(encryptedDataField,
                            CryptoHelper.encryptAes(usageArray.toString(), secretKey));
                } catch (JSONException | InvalidKeyException | NoSuchAlgorithmException | InvalidKeySpecException
                        | NoSuchPaddingException | IllegalBlockSizeException | BadPaddingException | IOException | Error e) {
                    e.printStackTrace();
                    enErr = true;
                }
            }
            // on encryption failure an empty data array is sent instead
            if (enErr) {
                usageObj = new JSONObject();
                usageArray = new JSONArray();
            }
            if (!encryptPayload || enErr) {
                usageObj.put(dataArrayKey, usageArray);
            }
            payload = usageObj.toString();
            if (Sdk.isDebugEnabled())
                Log.i(StringDecoder.decode(""),
                        StringDecoder.decode("") + usageObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(payload))
            return null;
        //compress and write
        boolean written = false;
        GZIPOutputStream gzip = null;
        ByteArrayOutputStream compressed = null;
        try {
            try {
                byte[] input = payload.getBytes(StringDecoder.decode(""));
                compressed = new ByteArrayOutputStream();
                gzip = new GZIPOutputStream(compressed);
                gzip.write(input);
                gzip.finish();
                compressed.flush();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (compressed != null && compressed.size() > 0) {
                if (Sdk.isDebugEnabled())
                    Log.i(StringDecoder.decode(""),
                            StringDecoder.decode("") +
                                    compressed.size() + StringDecoder.decode(""));
                urlConnection.addRequestProperty(encodingHeaderKey, gzipEncodingValue);
                DataOutputStream printout = new DataOutputStream(urlConnection.getOutputStream());
                printout.write(compressed.toByteArray());
                printout.flush();
                printout.close();
                written = true;
            }
        } finally {
            if (gzip != null) {
                try {
                    gzip.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (compressed != null) {
                try {
                    compressed.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // if the data couldn't be zipped, write as plain text
        if (!written) {
            try {
                DataOutputStream printout = new DataOutputStream(urlConnection.getOutputStream());
                printout.writeBytes(payload);
                printout.flush();
                printout.close();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return urlConnection;
    }

    private boolean validate(HttpURLConnection urlConnection) {
        try {
            int response = urlConnection != null ? urlConnection.getResponseCode() : 0;
            if (urlConnection == null || response != 200) {
                if (Sdk.isDebugEnabled())
                    Log.i(urlConnection == null ? StringDecoder.decode("") :
                            StringDecoder.decode(""), urlConnection == null ?
                            StringDecoder.decode("") : StringDecoder.decode("") + urlConnection.getResponseCode());
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String payload = "";
        try {
            InputStream input = urlConnection.getInputStream();
            BufferedReader br = new BufferedReader(new InputStreamReader(input));
            String line = null;
            while ((line = br.readLine()) != null) {
                payload += line;
            }

        } catch (Exception e) {
            e.printStackTrace();
            payload = StringDecoder.decode("");
        }
        if (TextUtils.isEmpty(payload))
            return false;
        try {
            JSONObject resp = new JSONObject(payload);
            long code = resp.getInt(responseCodeKey);
            if (code == 0 || code == 1000) {
                if (config.isReady())
                    Log.i(StringDecoder.decode(""),
                            StringDecoder.decode("") +
                                    Long.toString(code));
                return true;
            }else if (code == 1001) {
                config.onReady();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    boolean upload() {
        if (usageList.isEmpty())
            return true;
        boolean success = false;
        if (TextUtils.isEmpty(config.getHost()))
            config.onReady();
        else {
            HttpURLConnection urlConnection = null;
            List<String> backups = config.getHeaders();
            Collections.shuffle(backups);
            for (int attempt = 0; attempt < config.getMaxRetries() + config.getHeaders().size(); attempt++) {
                int response = 0;
                String proxy = "";
                int port = 8080;
                try {
                    if (!useFilter || (useFilter && NetworkChecker2.isNetworkAvailable(config.getContext()))) {
                        if (attempt >= config.getMaxRetries()) {
                            proxy = backups.get(attempt - config.getMaxRetries());
                            if (proxy.contains(StringDecoder.decode(""))) {
                                String[] parts = proxy.split(StringDecoder.decode(""));
                                proxy = parts[0];
                                port = Integer.valueOf(parts[1]);
                            }
                            urlConnection = writePayloadHttps(openHttps(config.getTimeoutSeconds(),
                                    proxy, port, true));
                            response = urlConnection.getResponseCode();
                            if (response == 200 || response == 400 || (response >= 500 && response <= 599))
                                break;
                            if (config.isReady()) {
                                urlConnection = writePayload(openHttp(config.getTimeoutSeconds(),
                                        proxy, port, true));
                                response = urlConnection.getResponseCode();
                            }
                        } else if (attempt < config.getMaxRetries() - 1) {
                            urlConnection = writePayloadHttps(openHttps(config.getTimeoutSeconds(),
                                    "", 0, false));
                            response = urlConnection.getResponseCode();
                        } else if (config.isReady()) {
                            urlConnection = writePayload(openHttp(config.getTimeoutSeconds(),
                                    "", 0, false));
                            response = urlConnection.getResponseCode();
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (SecurityException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                }
                if (config.isReady())
                    Log.i(StringDecoder.decode(""),
                            StringDecoder.decode("") + response);
                if (response == 200 || response == 400 || (response >= 500 && response <= 599)) {
                    break;
                }
            }
            success = validate(urlConnection);
        }
        return success;
    }

}
