package to.jp.df.download;

import android.content.Context;
import android.os.Bundle;

import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

/** The session reporter's listeners and the common parameters of its requests (this process's session). */
public final class StatsSdk {
    private static final String sessionId = UUID.randomUUID().toString();

    private StatsSdk() {
    }

    /** Told of the reporter's events and reports. */
    public interface ReportCallback {
        void onEvent(String eventName, Bundle params);

        void onReport(Context context, String event, String tag, String label, long value, long extValue, JSONObject extra);
    }

    /** Told when the device's registration state changes. */
    public interface StatusCallback {
        void onFlagChanged(boolean exists);

        void onFlagsChanged(boolean ok, boolean first);

        void onDataReady(String savedValue, String sessionId, String remoteId);
    }

    public static String getSessionId() {
        return sessionId;
    }

    /** Adds the common parameters when no collector gave them. */
    public static void fillParams(Map<String, String> params) {
        if (!params.containsKey("session_id")) {
            params.put("session_id", sessionId);
        }
    }
}
