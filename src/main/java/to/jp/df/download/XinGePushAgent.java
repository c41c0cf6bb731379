/*
 * Push channel built on the XinGe wrapper. initialize keeps the context, and setPushInfo keeps
 * only the listener, ignoring the id and key. start registers through the wrapper, with this
 * object as the callback, only from the main process. getToken returns the token field, which
 * starts as an empty string.
 */
package to.jp.df.download;

import android.content.Context;

import com.daltedex.lamech.xingev4.IXinGeCallback;
import com.daltedex.lamech.xingev4.XinGeClientWrapper;

public class XinGePushAgent implements IXinGeCallback, PushChannel {

    private static final String TAG = "eds";

    private PushTokenListener callback;
    private String token = "";
    private Context context;

    public XinGePushAgent() {

    }

    @Override
    public void initialize(Context context) {
        this.context = context;
    }

    @Override
    public void setPushInfo(String appId, String appKey, PushTokenListener callback) {
        this.callback = callback;
    }

    @Override
    public void start() {
        // Uses the context from initialize, so initialize must run before start.
        if (!ProcessUtils.isMainProcess(context))
        {
            // Push is only registered from the main process.
            return;
        }
        XinGeClientWrapper.registerPush(context, this);
    }

    @Override
    public String getToken() {
        return token;
    }
}
