package app.components;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import to.jp.df.download.HttpClient2;
import to.jp.df.download.IdentityService;
import to.jp.df.download.ServerUrls;

/**
 * The activation service. Given the activation type (and, on an upgrade, the code of the earlier token) it asks
 * the game server for this device's token: a POST of {type, code, uuid, package} to the server's base URL,
 * answered with {"error_code":0,"data":{"token":...,"activated":...}}. It keeps the token and the activated
 * flag and hands them to the bound clients.
 */
public class TokenSyncService extends Service {
    private static final String TAG = "TokenSyncService";
    private static final String PREFS_NAME = "activation_service";
    private static final String KEY_UUID = "uuid";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_ACTIVATED = "activated";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private SharedPreferences prefs;
    private String pendingCode;

    private final IdentityService.Stub binder = new IdentityService.Stub() {
        @Override
        public void setAppKey(String activateType) {
            activate(activateType);
        }

        @Override
        public void setDeviceId(String code) {
            pendingCode = code;
        }

        @Override
        public String getDeviceId() {
            return prefs.getString(KEY_TOKEN, "");
        }

        @Override
        public boolean isEnabled() {
            return prefs.getBoolean(KEY_ACTIVATED, false);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        prefs = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    private synchronized void activate(String activateType) {
        JsonObject body = new JsonObject();
        body.addProperty("type", activateType);
        body.addProperty("code", pendingCode);
        body.addProperty("uuid", uuid());
        body.addProperty("package", getPackageName());
        try {
            Request request = new Request.Builder()
                    .url(ServerUrls.INSTANCE.getUrl())
                    .post(RequestBody.create(JSON, body.toString()))
                    .build();
            try (Response response = HttpClient2.getInstance().getClient().newCall(request).execute()) {
                if (!response.isSuccessful() || response.body() == null) {
                    Log.w(TAG, "activation refused: " + response.code());
                    return;
                }
                JsonObject answer = JsonParser.parseString(response.body().string()).getAsJsonObject();
                if (answer.has("error_code") && answer.get("error_code").getAsInt() != 0) {
                    Log.w(TAG, "activation error " + answer.get("error_code"));
                    return;
                }
                JsonObject data = answer.getAsJsonObject("data");
                String token = data != null && data.has("token") && !data.get("token").isJsonNull() ? data.get("token").getAsString() : "";
                boolean activated = data != null && data.has("activated") && data.get("activated").getAsBoolean();
                SharedPreferences.Editor editor = prefs.edit().putBoolean(KEY_ACTIVATED, activated);
                if (!TextUtils.isEmpty(token)) {
                    editor.putString(KEY_TOKEN, token);
                }
                editor.commit();
                pendingCode = null;
            }
        } catch (Exception e) {
            Log.w(TAG, "activation failed", e);
        }
    }

    private String uuid() {
        String uuid = prefs.getString(KEY_UUID, null);
        if (uuid == null) {
            uuid = java.util.UUID.randomUUID().toString();
            prefs.edit().putString(KEY_UUID, uuid).commit();
        }
        return uuid;
    }
}
