package to.jp.df.download;

import android.content.Context;

/** The Huawei push channel: connects the Huawei push agent from the main process. */
public class HuaweiPushAgent implements PushChannel {
    private Context context;
    private PushTokenListener callback;
    private String token = "";

    @Override
    public void initialize(Context context) {
        this.context = context;
    }

    @Override
    public void setPushInfo(String appId, String appToken, PushTokenListener pushCallback) {
        this.callback = pushCallback;
    }

    @Override
    public void start() {
        if (ProcessUtils.isMainProcess(context)) {
            new PushConnectionManager(context).connect();
        }
    }

    @Override
    public String getToken() {
        return token;
    }
}
