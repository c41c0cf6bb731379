package to.jp.df.download;

import android.content.Context;

import com.daltedex.lamech.hmswrap.agent.common.ApiClientMgr;

/** Connects the Huawei push agent and turns on its notification messages (HuaweiPushAgent). */
class PushConnectionManager {
    private final Context context;
    private final ConnectListener connectListener = new ConnectListener(this);
    private final NotifyMessageListener notifyListener = new NotifyMessageListener(this);

    PushConnectionManager(Context context) {
        this.context = context;
    }

    void connect() {
        ApiClientMgr.INST.connect(context, connectListener);
        ApiClientMgr.INST.enableReceiveNotifyMsg(true, notifyListener);
    }
}
