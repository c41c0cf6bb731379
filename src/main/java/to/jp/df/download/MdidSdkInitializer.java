package to.jp.df.download;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bun.miitmdid.core.IIdentifierListener;
import com.bun.miitmdid.core.MdidSdkHelper;

class MdidSdkInitializer {

    private MdidSdkInitializer() {
    }

    static MdidSdkInitializer getInstance() {
        return SingletonHolder.instance;
    }

    void initialize(Context context, boolean isDebug, @NonNull ResultCallback2 callback) {
        IIdentifierListener listener = new OaidListener(callback);
        int result = callSdk(context, isDebug, listener);
        if (result != 0) {
            if (result == 1008612) {
                callback.onFailure(StringCipher.decode(""));
            } else if (result == 1008613) {
                callback.onFailure(StringCipher.decode(""));
            } else if (result == 1008611) {
                callback.onFailure(StringCipher.decode(""));
            } else if (result == 1008614) {
                callback.onFailure(StringCipher.decode(""));
            } else if (result == 1008615) {
                callback.onFailure(StringCipher.decode(""));
            } else {
                callback.onFailure(StringCipher.decode("") + result);
            }
        }
    }

    private int callSdk(Context context, boolean isDebug, IIdentifierListener listener) {
        return MdidSdkHelper.InitSdk(context, isDebug, listener);
    }

    static class SingletonHolder {
        private static MdidSdkInitializer instance = new MdidSdkInitializer();
    }
}
