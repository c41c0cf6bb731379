package to.jp.df.download;

import android.content.Context;

import com.daltedex.eden.ActivateType;

/**
 * Entry of the activation client: keeps the client's configuration and passes activation requests and
 * listeners to the activation service through the ActivationBridge.
 */
final class ActivationHelper {
    static BaseAppInfoProvider activationConfig;
    private static ActivationBridge bridge;

    private ActivationHelper() {
    }

    static synchronized void setConfig(BaseAppInfoProvider config) {
        activationConfig = config;
        config.onStart();
    }

    private static synchronized ActivationBridge bridge() {
        if (bridge == null) {
            bridge = new ActivationBridge();
        }
        return bridge;
    }

    static void activate(ActivateType type, Context context) {
        bridge().notifyActivationType(type, context);
    }

    static void activateWithCode(String code, Context context) {
        bridge().sendPayload(code, context);
    }

    /** Hands the listener the service's activated flag, then its token. */
    static void addListener(Context context, ValueListener listener) {
        if (listener == null) {
            return;
        }
        bridge().fetchRemoteFlag(context, listener);
        bridge().fetchRemoteString(context, listener);
    }

    static void removeListener(Context context, ValueListener listener) {
    }

    static synchronized void reset() {
        bridge = null;
    }
}
