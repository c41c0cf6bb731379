package com.daltedex.business.func.umeng;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.daltedex.business.bbase;
import com.umeng.message.PushAgent;

import to.jp.df.download.Checks;
import to.jp.df.download.DeviceInfo2;
import to.jp.df.download.StringDecoder;

public final class UmengPushAgentHelper {

    private static final String logTag = StringDecoder.decode("");
    private static final String pushAction = StringDecoder.decode("");
    public static final UmengPushAgentHelper INSTANCE = new UmengPushAgentHelper();

    public static final class PushActionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Checks.isEqual(StringDecoder.decode(""),
                    intent != null ? intent.getAction() : null) && context != null) {
                INSTANCE.register2(context);
            }
        }
    }

    private static String deviceToken;

    public static final String getDeviceToken() {
        return deviceToken;
    }

    public static final void setDeviceToken(UmengPushAgentHelper helper, String deviceToken) {
        UmengPushAgentHelper.deviceToken = deviceToken;
    }

    private UmengPushAgentHelper() {
    }

    public final void register2(Context context) {
        Checks.checkNotNull(context, StringDecoder.decode(""));

        String subProcessName = DeviceInfo2.getProcessName(context, android.os.Process.myPid());
        bbase.log(logTag, StringDecoder.decode("") + subProcessName);
        PushAgent mPushAgent = PushAgent.getInstance(context);
        mPushAgent.register(new UmengRegisterCallback());
    }

    public final void sendPushAction(Context context) {
        Checks.checkNotNull(context, StringDecoder.decode(""));

        Intent intent = new Intent(pushAction);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
