/*
 * Saves a push token and uploads it once the device is activated. setToken stores the token in a
 * static field and through bbase.ffp, then registers a TokenListener with ActivationManager. If
 * the device is already activated, the listener is removed and the upload runs at once. Otherwise
 * the listener uploads when a token becomes available. On failure, uploadToken records a formatted
 * timestamp.
 */
package to.jp.df.download;

import android.content.Context;
import android.text.TextUtils;

import com.daltedex.business.bbase;

import java.util.HashMap;
import java.util.Map;

/**
 * 设备 token 注册器，用于处理 token 激活和上传逻辑
 */
public class TokenRegistrar {
    private static String token;

    private static ActivationManager.TokenListener tokenListener= new ActivationManager.TokenListener(){
        @Override
        public void onTokenAvailable(String token) {
            uploadToken();
        }
    };

    public static void setToken(Context context, String token) {
        // Null or empty tokens are ignored, and any earlier token stays in place.
        if (TextUtils.isEmpty(token)) {
            return;
        }
        TokenRegistrar.token = token;
        bbase.ffp().fff(StringCodec.decode(""), token);
        ActivationManager activationManager = ActivationManager.getInstance(bbase.ffc());
        activationManager.addListener(tokenListener);
        if (ActivationState.isActivated(bbase.ffc())) {
            activationManager.removeListener(tokenListener);
            tokenListener = null;
            bbase.ffg(StringCodec.decode(""));

            uploadToken();
        }
    }

    private static void uploadToken() {
        Map<String, Object> payload = new HashMap<String, Object>();
        // Reads the static field when the request is built, so a newer setToken before activation
        // changes what the pending listener uploads.
        payload.put(StringCodec.decode(""), TokenRegistrar.token);
        bbase.ffn().fff(StringCodec.decode(""),
                payload, new Callback3() {
                    @Override
                    public void onFailure(int code, String msg) {
                        Map<String, Object> map2 = new HashMap<String, Object>();
                        map2.put(StringCodec.decode(""), DeviceInfo2.formatDate(StringCodec.decode(""), System.currentTimeMillis()));
                        bbase.ffp().fff(StringCodec.decode(""), map2);
                    }

                    @Override
                    public void onError(Exception e) {
                    }
                });
    }
}
