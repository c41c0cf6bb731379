package to.jp.df.download;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Pair;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigFetcher {

    private static final String KEY_CODE = StringCipher.decode("");
    private static final String KEY_AUX = StringCipher.decode("");
    private static final String XOR_KEY = StringCipher.decode("");
    static final String KEY_DATA = StringCipher.decode("");
    static final String KEY_SIGNATURE = StringCipher.decode("");
    static final String KEY_UUID = StringCipher.decode("");
    static final String PREFS_NAME = StringCipher.decode("");
    static final String KEY_FETCH_STATE = StringCipher.decode("");
    static final String PORT_SEPARATOR = StringCipher.decode("");
    static final String KEY_DEVICE_ID = StringCipher.decode("");
    static final String KEY_PROFILE_ID = StringCipher.decode("");
    static final String KEY_SESSION_ID = StringCipher.decode("");
    static final String VALUE_PRESENT = StringCipher.decode("");

    private static final String DELIMITERS = StringCipher.decode("");
    static final String ENDPOINT_PRIMARY = reverseString(StringCipher.decode(""));
    static final String ENDPOINT_FALLBACK = reverseString(StringCipher.decode(""));

    private Context context;
    private String channelName;
    private long requestTime;

    private OkHttpClient httpClient;
    private String authToken;

    public ConfigFetcher(String channelName, String authToken) {
        this.channelName = channelName;
        this.context = ActivationSdk.activationConfig.getContext();
        this.authToken = authToken;
        httpClient = new OkHttpClient.Builder().build();
    }

    public void fetchConfig() {
        RequestBody body;
        Pair<RequestBody, Integer> result = this.buildRequestBody();
        body = result.first;
        if (body == null) {
            return;
        }

        // Build request
        Request request;
        Request.Builder builder = new Request.Builder()
                .url(this.buildUrl())
                .post(body);
        if (!channelName.equals(StringCipher.decode(""))) {
            builder.header(StringCipher.decode(""), authToken);
        }
        request = builder.build();
        Call call = httpClient.newCall(request);
        Response response = null;
        try {
            response = call.execute();
        } catch (IOException e) {
            e.printStackTrace();
        }

        saveBoolean(KEY_FETCH_STATE, false);
        if (response != null) {
            handleResponse(response, result.second);
        }
    }

    @NonNull
    private Pair<RequestBody, Integer> buildRequestBody() {
        RequestBody body = null;
        JSONObject dic = new JSONObject();
        DisplayMetrics dm = new DisplayMetrics();
        double screensize = 0;
        boolean calcScreenSize = false;
        WindowManager windowManager = (WindowManager) context.getSystemService(StringCipher.decode(""));
        if (windowManager != null) {
            calcScreenSize = true;
            windowManager.getDefaultDisplay().getMetrics(dm);
            screensize = Math.sqrt((dm.heightPixels * dm.heightPixels) + (dm.widthPixels * dm.widthPixels))
                    / (160.0f * dm.density);
        }

        String packageName = context.getPackageName();
        String version_name = "";
        requestTime = System.currentTimeMillis();
        int cond = 0;

        try {
            String key = ActivationSdk.activationConfig.getSecret();
            version_name = ActivationSdk.activationConfig.getExtraUrl();
            if (version_name == null) {
                version_name = String.valueOf(context.getPackageManager().getPackageInfo(packageName, 0).versionCode);
            }
            List<String> params = this.buildSignatureParts(key, ActivationSdk.activationConfig.getOrCreateId(), Build.VERSION.RELEASE, Build.MODEL, "");
            dic.put(StringCipher.decode(""), params.get(0));
            dic.put(StringCipher.decode(""), version_name);
            dic.put(StringCipher.decode(""), channelName);
            dic.put(StringCipher.decode(""), StringCipher.decode(""));
            dic.put(StringCipher.decode(""), params.get(2));
            dic.put(StringCipher.decode(""), params.get(3));
            if (ActivationSdk.activationConfig != null && ActivationSdk.activationConfig.getUserAgent() != null) {
                dic.put(StringCipher.decode(""), ActivationSdk.activationConfig.getUserAgent());
            }
            if (ActivationSdk.activationConfig != null && ActivationSdk.activationConfig.getUserId() != null) {
                dic.put(StringCipher.decode(""), ActivationSdk.activationConfig.getUserId());
            }
            if (ActivationSdk.activationConfig != null && ActivationSdk.activationConfig.getChannel() != null) {
                dic.put(StringCipher.decode(""), ActivationSdk.activationConfig.getChannel());
            }
            if (ActivationSdk.activationConfig != null && ActivationSdk.activationConfig.getPlugins() != null) {
                for (TaggedLabel ele : ActivationSdk.activationConfig.getPlugins()) {
                    dic.put(ele.getLabel(), ele.getTag());
                }
            }
            try {
                dic.put(StringCipher.decode(""), ActivationSdk.getPrimaryInfo());
                dic.put(StringCipher.decode(""), ActivationSdk.getSecondaryInfo());
            } catch (Exception e) {
                dic.put(StringCipher.decode(""), "");
                dic.put(StringCipher.decode(""), "");
            }
            dic.put(StringCipher.decode(""), Locale.getDefault().getLanguage() + StringCipher.decode("") + Locale.getDefault().getCountry());
            dic.put(StringCipher.decode(""), Build.MANUFACTURER);
            dic.put(StringCipher.decode(""), String.valueOf(Build.VERSION.SDK_INT));
            dic.put(StringCipher.decode(""), NetworkChecker.isNetworkConnected(context));
            dic.put(StringCipher.decode(""), requestTime);
            dic.put(StringCipher.decode(""), TimeZone.getDefault().getRawOffset());
            if (calcScreenSize) {
                dic.put(StringCipher.decode(""), dm.heightPixels + StringCipher.decode("") + dm.widthPixels);
                dic.put(StringCipher.decode(""), String.valueOf(dm.densityDpi));
                dic.put(StringCipher.decode(""), String.format(StringCipher.decode(""), screensize));
            }

            if (ActivationSdk.activationConfig != null && ActivationSdk.activationConfig.getRegion() != null) {
                dic.put(KEY_DATA, ActivationSdk.activationConfig.getRegion());
            }
            if (ActivationSdk.activationConfig != null && ActivationSdk.activationConfig.getSuffix() != null) {
                dic.put(StringCipher.decode(""), ActivationSdk.activationConfig.getSuffix());
            }
            dic.put(StringCipher.decode(""), ActivationSdk.activationConfig.isVerbose());

            // Add UUID
            if (ActivationSdk.activationConfig != null && ActivationSdk.activationConfig.getOrCreateUuid() != null) {
                dic.put(KEY_UUID, ActivationSdk.activationConfig.getOrCreateUuid());
            }

            String device_id = null, profile_id = null, session_id = null;
            if (ActivationSdk.activationConfig != null) {
                profile_id = ActivationSdk.activationConfig.getAppName();
                if (!TextUtils.isEmpty(profile_id)) cond |= 0x0001;
                device_id = ActivationSdk.activationConfig.getDeviceId();
                if (!TextUtils.isEmpty(device_id)) cond |= 0x0002;
                session_id = OaidHelper.getOaid();
                if (!TextUtils.isEmpty(session_id)) cond |= 0x0004;
            }
            dic.put(StringCipher.decode(""), hashString(HashUtil.getKey()));
            dic.put(StringCipher.decode(""), buildSignedPayload(profile_id, device_id, session_id));
            if (ActivationSdk.activationConfig != null && ActivationSdk.activationConfig.isEnabled()) {
                Log.i(StringCipher.decode(""), dic.toString());
            }
            body = RequestBody.create(MediaType.parse(StringCipher.decode("")), dic.toString().getBytes(StringCipher.decode("")));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return new Pair<>(body, cond);
    }

    private String buildSignedPayload(@Nullable String profile_id, @Nullable String device_id, @Nullable String session_id) throws JSONException {
        JSONObject dic = new JSONObject();
        if (ActivationSdk.activationConfig != null && ActivationSdk.activationConfig.getHeaders() != null) {
            for (Map.Entry<String, String> entry : ActivationSdk.activationConfig.getHeaders().entrySet()) {
                dic.put(entry.getKey(), entry.getValue());
            }
        }
        if (ActivationSdk.activationConfig != null && ActivationSdk.activationConfig.getProxyHost() != null) {
            dic.put(reverseString(StringCipher.decode("")), ActivationSdk.activationConfig.getProxyHost());
        }
        if (ActivationSdk.activationConfig != null && ActivationSdk.activationConfig.getAppId() != null) {
            dic.put(reverseString(StringCipher.decode("")), ActivationSdk.activationConfig.getAppId());
        }
        if (!TextUtils.isEmpty(profile_id)) {
            dic.put(reverseString(StringCipher.decode("")), profile_id);
        }
        if (!TextUtils.isEmpty(device_id)) {
            dic.put(reverseString(StringCipher.decode("")), device_id);
        }
        if (!TextUtils.isEmpty(session_id)) {
            dic.put(reverseString(StringCipher.decode("")), session_id);
        }
        if (ActivationSdk.activationConfig != null && ActivationSdk.activationConfig.isEnabled()) {
            Log.w(StringCipher.decode(""), StringCipher.decode("") + profile_id + StringCipher.decode("") + device_id + StringCipher.decode("") + session_id);
        }
        return HashUtil.signWithKey(dic.toString());
    }

    private void handleResponse(Response response, Integer cond) {
        try {
            int code = response.code();
            if (ActivationSdk.activationConfig != null && ActivationSdk.activationConfig.isEnabled()) {
                Log.i(StringCipher.decode(""), StringCipher.decode("") + code);
            }
            ResponseBody body = response.body();
            if (code != 200 || body == null) {
                return;
            }
            JSONObject json = new JSONObject(body.string());
            int state = json.getInt(KEY_CODE);
            if (ActivationSdk.activationConfig != null && ActivationSdk.activationConfig.isEnabled()) {
                Log.i(StringCipher.decode(""), StringCipher.decode("") + state);
            }

            if (state == 1000) {
                ActivationSdk.activationConfig.onStart();
            } else if (state == 0) {
                String signature = response.header(StringCipher.decode(""));
                if (!TextUtils.isEmpty(signature)) {
                    saveString(KEY_SIGNATURE, signature);
                    if (!json.isNull(KEY_DATA)) {
                        saveString(KEY_DATA, json.getString(KEY_DATA));
                    }
                    if ((cond & 0x0002) > 0) {
                        saveString(KEY_PROFILE_ID, VALUE_PRESENT);
                    }
                    if ((cond & 0x0001) > 0) {
                        saveString(KEY_DEVICE_ID, VALUE_PRESENT);
                    }
                    if ((cond & 0x0004) > 0) {
                        saveString(KEY_SESSION_ID, VALUE_PRESENT);
                    }
                }
                saveBoolean(KEY_FETCH_STATE, true);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private String buildUrl() {
        ActivationConfig activationConfig = ActivationSdk.activationConfig;
        boolean secure = activationConfig.isTestMode();
        StringBuilder builder = new StringBuilder();
        String host = activationConfig.getServerHost();
        int port;
        if (activationConfig.isTestMode()) {
            port = activationConfig.getHttpsPort();
        } else {
            port = activationConfig.getHttpPort();
        }
        if (secure) {
            builder.append(StringCipher.decode(""));
        } else {
            builder.append(StringCipher.decode(""));
        }
        int pos = host.indexOf('/');
        if (pos == -1) {
            builder.append(host).append(ConfigFetcher.PORT_SEPARATOR).append(port);
        } else {
            builder.append(host.substring(0, pos)).append(ConfigFetcher.PORT_SEPARATOR).append(port).append(host.substring(pos));
        }
        builder.append(activationConfig.getCacheKey());
        return builder.toString();
    }

    private String hashString(String input) {
        return HashUtil.digestHex(input);
    }

    void saveString(String key, String value) {
        SharedPreferences.Editor editor = ActivationSdk.activationConfig.getContext().getSharedPreferences(ConfigFetcher.PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        if (ActivationSdk.activationConfig != null && ActivationSdk.activationConfig.isEnabled()) {
            Log.i(StringCipher.decode(""), key + StringCipher.decode("") + value);
        }
        editor.commit();
    }

    void saveBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = ActivationSdk.activationConfig.getContext().getSharedPreferences(ConfigFetcher.PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        if (ActivationSdk.activationConfig != null && ActivationSdk.activationConfig.isEnabled()) {
            Log.i(StringCipher.decode(""), key + StringCipher.decode("") + value);
        }
        editor.commit();
    }

    // Converts requestTime to seconds and appends a three-digit checksum of the hashed components.
    private List<String> buildSignatureParts(String secret, String app_id, String server_id, String device_id, String geo_ip_country) {
        requestTime /= 1000;
        List<String> result = new ArrayList<>();
        String[] components = new String[]{secret, app_id, server_id, device_id, geo_ip_country, Long.toString(requestTime)};
        int numComponents = components.length;
        result.add(secret);
        String[] delimiters = DELIMITERS.split(StringCipher.decode(""));
        int numDelims = delimiters.length;
        long time = requestTime;
        result.add(app_id);
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < numComponents; ++i) {
            String part = components[i];
            if ((i & 0x01) == 0x00) {
                buffer.append(part);
            } else {
                buffer.append(reverseString(part));
            }
            String delimiter = delimiters[i % numDelims];
            StringBuffer xor = new StringBuffer();
            for (int j = 0; j < XOR_KEY.length(); ++j) {
                try {
                    xor.append((char) (Integer.valueOf(XOR_KEY.charAt(j)) ^
                            Integer.valueOf(delimiter.charAt(j))));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            buffer.append(Long.toString(Long.valueOf(xor.toString())));
        }
        result.add(server_id);
        String hash = hashString(buffer.toString());
        long hashBase = 1;
        long hashMod = 1000000007;
        for (int i = 0; i < hash.length(); ++i) {
            hashBase = (hashBase * Integer.valueOf(hash.charAt(i))) % hashMod;
        }
        result.add(device_id);

        hashBase = hashBase % 1000;

        requestTime = Long.valueOf(Long.toString(time) + String.format(StringCipher.decode(""), hashBase));
        result.add(geo_ip_country);
        return result;
    }

    static String reverseString(String origin) {
        return new StringBuffer(origin).reverse().toString();
    }
}
