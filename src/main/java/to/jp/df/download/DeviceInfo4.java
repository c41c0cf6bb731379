package to.jp.df.download;

import android.content.Context;
import android.os.Build;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/** The device and app header of a crash report. */
final class DeviceInfo4 {
    private final JSONObject header = new JSONObject();

    private DeviceInfo4() {
    }

    static DeviceInfo4 create(Context context) {
        DeviceInfo4 info = new DeviceInfo4();
        info.putValue("package", context.getPackageName());
        info.putValue("os_version", Build.VERSION.RELEASE);
        info.putValue("os_api", Build.VERSION.SDK_INT);
        info.putValue("device_model", Build.MODEL);
        info.putValue("device_manufacturer", Build.MANUFACTURER);
        return info;
    }

    void putParams(Map<String, ?> params) {
        if (params == null) {
            return;
        }
        for (Map.Entry<String, ?> entry : params.entrySet()) {
            putValue(entry.getKey(), entry.getValue());
        }
    }

    void putSessionKey(String sessionKey) {
        putValue("session_id", sessionKey);
    }

    private void putValue(String key, Object value) {
        try {
            header.put(key, value);
        } catch (JSONException ignored) {
        }
    }

    JSONObject toJson() {
        return header;
    }
}
