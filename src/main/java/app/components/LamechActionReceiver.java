package app.components;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.daltedex.lamech.common.log.TLog;

import to.jp.df.download.NetworkUtils2;
import to.jp.df.download.PushDispatcher2;
import to.jp.df.download.PushManager4;
import to.jp.df.download.RateLimiter;
import to.jp.df.download.StringDecoder;

public class LamechActionReceiver extends BroadcastReceiver {

    private static final String LOG_TAG = "";

    @Override
    public void onReceive(Context context, Intent intent) {
        TLog.ffe(LOG_TAG, StringDecoder.decode("") + intent);

        if (intent == null || intent.getAction() == null) {
            return;
        }
        String action = intent.getAction();
        String firstAction = StringDecoder.decode("");
        if (action.equals(firstAction)) {
            TLog.ffe(LOG_TAG, StringDecoder.decode(""));
            PushManager4.getInstance().init(context);
            PushManager4.getInstance().clearLocalStore();
        } else if (action.equals(StringDecoder.decode(""))) {
            TLog.ffe(LOG_TAG, StringDecoder.decode(""));
            PushManager4.getInstance().init(context);
            if (NetworkUtils2.isNetworkConnected()) {
                PushManager4.getInstance().clearLocalStore();
                RateLimiter.triggerIfDue();
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                action.equals(StringDecoder.decode("")) && NetworkUtils2.isNetworkConnected()) {
            PushManager4.getInstance().init(context);
            PushManager4.getInstance().clearLocalStore();
            RateLimiter.triggerIfDue();
        } else if (action.equals(StringDecoder.decode(""))) {
            PushManager4.getInstance().init(context);
            PushManager4.getInstance().clearLocalStore();
            RateLimiter.triggerIfDue();

            new PushDispatcher2.InitTask().executeOnExecutor(PushDispatcher2.EXECUTOR);
        }
    }
}
