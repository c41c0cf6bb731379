/*
 * Keeps a battery percentage up to date from a broadcast receiver registered at construction;
 * getBatteryLevel returns 0 until the first matching broadcast arrives.
 */
package to.jp.df.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

class BatteryMonitor {
    private int batteryLevel;

    BatteryMonitor(Context context) {
        registerReceiver(context);
    }

    private void registerReceiver(Context context) {
        BatteryReceiver receiver = new BatteryReceiver();
        context.registerReceiver(receiver,
                new IntentFilter(StringDecoder.decode("")));
    }

    public int getBatteryLevel() {
        return batteryLevel;
    }

    class BatteryReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (StringDecoder.decode("").equals(intent.getAction())) {
                int level = intent.getIntExtra(StringDecoder.decode(""), 0);
                int scale = intent.getIntExtra(StringDecoder.decode(""), 100);
                // Converts the raw level to a share of scale, e.g. level 45 with scale 50 gives
                // 90; a missing scale extra defaults to 100, and the cast truncates, so 33.9
                // becomes 33.
                float cLevel = level * 100f / scale;
                batteryLevel = (int) cLevel;
            }
        }
    }
}
