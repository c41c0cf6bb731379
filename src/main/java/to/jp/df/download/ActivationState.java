/*
 * Answers whether the device is activated and what its activation token is, and holds success
 * callbacks until activation completes. When provider is non-null it supplies both answers.
 * Otherwise the token comes from PreferenceStore, a changed version code counts as not activated,
 * and a not-activated result also asks ActivationManager to activate. Callbacks added through
 * addCallback share one static TokenListener registered with ActivationManager. Each callback runs
 * once, either at once when already activated or when the listener reports a token, and is then
 * removed from the list.
 */
package to.jp.df.download;

import android.content.Context;
import android.text.TextUtils;

import com.daltedex.business.bbase;
import com.daltedex.business.config.SettingId;

import java.util.concurrent.CopyOnWriteArrayList;

public class ActivationState {

    /**
     * Pending callbacks, created lazily under the class lock. CopyOnWriteArrayList iterates over a
     * snapshot, so the loops can remove each callback while walking the list.
     */
    private static CopyOnWriteArrayList<SuccessCallback> successCallbacks;

    private static ContextProbe provider;

    /**
     * One listener shared by all pending callbacks. While it is null, the next addCallback creates
     * a new one.
     */
    private static ActivationManager.TokenListener tokenListener;

    public interface SuccessCallback {
        void onSuccess();
    }

    /**
     * 获取token
     */
    public static String getToken(Context context) {
        if (null != provider) {
            return provider.getName(context);
        }
        // 直接从preference中获取token
        return PreferenceStore.getInstance(context).getStringSetting(SettingId.ACTIVATE_TOKEN);
    }

    /**
     * 是否已激活
     */
    public static boolean isActivated(Context context) {
        if (null != provider) {
            return provider.isSupported(context);
        }
        // A saved token counts only while the version is unchanged. Every call that falls to the
        // else branch starts ActivationManager.activate() and returns false.
        if (!TextUtils.isEmpty(getToken(context)) && !isVersionChanged(context)) {
            return true;
        } else {
            ActivationManager.getInstance(context).activate();
            return false;
        }
    }

    /**
     * True only when a version was stored earlier and differs from the current one, and a stored 0
     * never counts as a change. Example: stored 12, current 13 gives true; stored 0, current 13
     * gives false.
     */
    public static boolean isVersionChanged(Context context) {
        int currentVersion = DeviceInfo2.getVersionCode(context);
        int lastVersion = PreferenceStore.getInstance(context).getIntSetting(SettingId.LAST_ACTIVATE_VERSION);
        //版本发生变化的时候要去判断是否要重新做激活
        if (0 != lastVersion && currentVersion != lastVersion) {
            return true;
        }
        return false;
    }

    public static void addCallback(SuccessCallback successCallback) {
        synchronized (ActivationState.class) {
            if (successCallback == null) {
                return;
            }
            if (successCallbacks == null) {
                successCallbacks = new CopyOnWriteArrayList<>();
            }
            successCallbacks.add(successCallback);
            if (tokenListener == null) {
                tokenListener = new ActivationManager.TokenListener() {
                    @Override
                    public void onTokenAvailable(String token) {
                        // Clears the shared listener before notifying, so the next addCallback
                        // registers a fresh one.
                        tokenListener = null;
                        if (successCallbacks != null) {
                            for (SuccessCallback callback : successCallbacks) {
                                callback.onSuccess();
                                successCallbacks.remove(callback);
                            }
                        }
                    }
                };
            }
            ActivationManager activationManager = ActivationManager.getInstance(bbase.ffc());
            activationManager.addListener(tokenListener);
            // If activation is already complete, the listener is unregistered and every pending
            // callback runs now, including ones queued earlier. Otherwise they wait for
            // onTokenAvailable.
            if (isActivated(bbase.ffc())) {
                activationManager.removeListener(tokenListener);
                tokenListener = null;
                for (SuccessCallback callback : successCallbacks) {
                    callback.onSuccess();
                    successCallbacks.remove(callback);
                }
            }
        }
    }

    public static synchronized boolean removeCallback(SuccessCallback successCallback) {
        if (successCallbacks != null) {
            return successCallbacks.remove(successCallback);
        }
        return false;
    }

}
