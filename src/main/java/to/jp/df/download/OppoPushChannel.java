/*
 * PushChannel for the OPPO service. initialize stores the context, setPushInfo stores the app
 * credentials and callback, and start registers with the heytap PushManager. setPushInfo must
 * supply a non-null id and token before start, or start does nothing. Registration also runs only
 * in the main process.
 */
package to.jp.df.download;

import android.content.Context;

import com.daltedex.lamech.opushwr.DefaultPushCallback;
import com.heytap.mcssdk.PushManager;

/**
 * OPPO 推送
 */

public class OppoPushChannel implements PushChannel {

    private String token = "";
    private String appId;
    private String appToken;
    private PushTokenListener pushCallback;
    private Context mContext;

    @Override
    public void initialize(Context context) {
        mContext = context;
    }

    @Override
    public void setPushInfo(String appId, String appToken, PushTokenListener pushCallback) {
        this.appId = appId;
        this.appToken = appToken;
        this.pushCallback = pushCallback;
    }

    @Override
    public void start() {
        Context context = mContext;
        if (this.appId != null && this.appToken != null && ProcessUtils.isMainProcess(context)) {
            // The callback is an anonymous DefaultPushCallback with no overrides, so registration
            // results are handled only as DefaultPushCallback defines.
            PushManager.getInstance().register(
                    mContext, this.appId, this.appToken, new DefaultPushCallback() {
                    });
        }
    }

    @Override
    public String getToken() {
        return this.token;
    }
}
