package to.jp.df.download;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/** A crash or ANR report being built: its JSON body. */
public class JsonResponse {
    private final JSONObject json;

    public JsonResponse(JSONObject json) {
        this.json = json;
    }

    /** A Java crash: when, on which thread, the stack. */
    public static JsonResponse create(long timestamp, Context context, Thread thread, Throwable throwable) {
        JsonResponse response = new JsonResponse(new JSONObject());
        response.put("crash_time", timestamp);
        response.put("thread", thread == null ? "" : thread.getName());
        response.put("data", ThrowableFormatter.format(throwable));
        response.put("package", context.getPackageName());
        return response;
    }

    public JsonResponse put(String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException ignored) {
        }
        return this;
    }

    public JSONObject getJson() {
        return json;
    }

    public void attachDeviceInfo(DeviceInfo4 deviceInfo) {
        put("header", deviceInfo.toJson());
    }
}
