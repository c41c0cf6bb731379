package to.jp.df.download;

import android.text.TextUtils;

import com.ss.android.downloadlib.activity.TTDelegateActivity;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps callbacks for requests started through {@link TTDelegateActivity}, keyed by request id.
 */
public class InstallCallbacks {
    private static Map<String, Callback> callbacks = Collections.synchronizedMap(new HashMap<>());

    /** Result of a request started by {@link #requestPermissions}. */
    public interface Callback {
        void onMessage(String permission);
        void onComplete();
    }

    /**
     * Registers the callback under a new request id and starts {@link TTDelegateActivity}
     * with the given permissions.
     *
     * @param permissions the permissions passed to the activity
     * @param callback the callback to notify once the request finishes
     *
     */
    public static void requestPermissions(String[] permissions, Callback callback) {
        // Nothing to request.
        if (permissions == null || permissions.length <= 0) {
            return;
        }
        String requestId = String.valueOf(System.currentTimeMillis());
        putCallback(requestId, callback);
        TTDelegateActivity.fff(requestId, permissions);
    }

    public static void notifyComplete(String requestId) {
        if (TextUtils.isEmpty(requestId)) {
            return ;
        }
        Callback callback = removeCallback(requestId);
        if (callback == null) {
            return ;
        }
        callback.onComplete();
    }

    public static void notifyMessage(String requestId, String message) {
        if (TextUtils.isEmpty(requestId)) {
            return ;
        }
        Callback callback = removeCallback(requestId);
        if (callback == null) {
            return ;
        }
        callback.onMessage(message);
    }

    private static void putCallback(String requestId, Callback callback) {
        if (TextUtils.isEmpty(requestId) || callback == null) {
            return;
        }
        callbacks.put(requestId, callback);
    }

    private static Callback removeCallback(String requestId) {
        if (TextUtils.isEmpty(requestId)) {
            return null;
        }
        return callbacks.remove(requestId);
    }

    public static boolean checkPermission(String permission) {
        return DownloadGlobals.getNetworkChecker().checkPermission(DownloadGlobals.getContext(), permission) ;
    }
}
