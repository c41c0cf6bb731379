package com.eldedor.android.mediation.impl.tt;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

/**
 * Shows a Pangle full screen video when the app has no activity in front; finishes when FullScreenVideoMaterial
 * broadcasts the close of that ad.
 */
public class TTRelayVideoPopupActivity extends Activity {
    private static TTFullScreenVideoAd pendingAd = null;
    private TTFullScreenVideoAd fullScreenAd = null;

    private final BroadcastReceiver closeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && fullScreenAd != null
                    && intent.getIntExtra(TTRelayPopupActivity.EXTRA_HASH, 0) == fullScreenAd.hashCode()) {
                finish();
            }
        }
    };

    public static void setPendingAd(TTFullScreenVideoAd ad) {
        pendingAd = ad;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        fullScreenAd = pendingAd;
        pendingAd = null;
        IntentFilter filter = new IntentFilter(TTRelayPopupActivity.ACTION_CLOSE);
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(closeReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(closeReceiver, filter);
        }
        if (fullScreenAd != null) {
            fullScreenAd.showFullScreenVideoAd(this);
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(closeReceiver);
        fullScreenAd = null;
    }
}
