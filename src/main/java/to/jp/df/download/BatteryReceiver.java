/*
 * Caches an int extra from a broadcast in BatteryState.status. If no broadcast has arrived yet,
 * getStatus reads it once from the current sticky broadcast.
 */
package to.jp.df.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.daltedex.business.bbase;

public class BatteryReceiver extends BroadcastReceiver {

    BatteryReceiver() {

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            // A missing extra is stored as 0, which also stops getStatus from querying again.
            BatteryState.status = intent.getIntExtra(StringDecoder.decode(""), 0);
        }
    }

    public static class BatteryState {
        /**
         * -1 means not yet read.
         */
        static int status = -1;

        public static int getStatus() {
            if (status == -1) {
                // Registering a null receiver returns the current sticky intent without
                // subscribing.
                final Intent intent = bbase.getContext().getApplicationContext().registerReceiver(null, new
                        IntentFilter(StringDecoder.decode("")));
                if (intent != null) {
                    status = intent.getIntExtra(StringDecoder.decode(""), 0);
                }
            }
            return status;
        }
    }
}
