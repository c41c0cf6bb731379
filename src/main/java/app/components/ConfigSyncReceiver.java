package app.components;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.daltedex.business.bbase;

import to.jp.df.download.MaterialManager;

public class ConfigSyncReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            bbase.fff((MaterialManager.LifecycleListener) null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
