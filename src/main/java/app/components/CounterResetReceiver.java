/*
 * Once the Sdk reports that it is initialized, any broadcast this receiver gets zeroes the count
 * stored in PrefsStore2 under a fixed decoded key. When debug is enabled, it logs the Sdk config
 * first.
 */
package app.components;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import to.jp.df.download.PrefsStore2;
import to.jp.df.download.Sdk;
import to.jp.df.download.StringDecoder;

public class CounterResetReceiver extends BroadcastReceiver {

    private final String taskKey = StringDecoder.decode("");

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts that arrive before initialization are dropped, so the count keeps its value.
        if (!Sdk.isInitialized()) {
            return;
        }

        if (Sdk.isDebugEnabled()) {
            Log.i(StringDecoder.decode(""), StringDecoder.decode("") + Sdk.config);
            Log.i(StringDecoder.decode(""), StringDecoder.decode(""));
        }

        // Resets the stored count to zero.
        PrefsStore2.getInstance().saveCount(taskKey, 0L);
    }
}
