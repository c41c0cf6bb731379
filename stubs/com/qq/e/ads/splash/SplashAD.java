// Stand-in for the Tencent GDT ad SDK's SplashAD: fetches and shows at once on the main thread: a plain text view in
// the container fires present when added and clicked when clicked; a second click dismisses it. An empty placement
// answers onNoAD.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.GdtStandIn;
import com.qq.e.comm.util.AdError;

public class SplashAD {
    public SplashAD(Activity activity, ViewGroup container, String appId, String posId, SplashADListener listener, int fetchDelay) {
        GdtStandIn.post(() -> {
            if (TextUtils.isEmpty(posId) || container == null) {
                listener.onNoAD(new AdError(5004, "no ad for this placement"));
                return;
            }
            View view = GdtStandIn.adView(activity, "splash ad " + posId);
            view.setOnClickListener(v -> {
                listener.onADClicked();
                container.removeView(v);
                listener.onADDismissed();
            });
            container.addView(view);
            listener.onADPresent();
        });
    }
}
