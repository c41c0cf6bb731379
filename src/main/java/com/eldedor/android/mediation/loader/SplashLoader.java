/*
 * Loads splash ads, which are requested and shown in one step inside a container supplied by the
 * caller. setSplashContainer must run first: it stores weak references to the activity and
 * container, sets the splash listener and clears the queue. requestMediation reports a load
 * failure when either reference was never set or has been cleared. Each result is wrapped in a
 * SplashAd, fill is capped at one, and the loader runs on the main looper.
 */
package com.eldedor.android.mediation.loader;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.ViewGroup;

import com.eldedor.android.mediation.api.ISplashListener;
import com.eldedor.android.mediation.core.LoadedAd;
import com.eldedor.android.mediation.core.SplashAd;
import com.eldedor.android.mediation.impl.LoadImpl;
import com.eldedor.android.mediation.impl.MaterialImpl;
import com.eldedor.android.mediation.impl.SplashLoadImpl;
import com.eldedor.android.mediation.sdk.ConfigEvent;

import java.lang.ref.WeakReference;

import to.jp.df.download.StringDecoder;

public class SplashLoader extends MaterialLoader {

    /**
     * The same object as the loader passed to the superclass, kept cast so that splash-specific
     * calls can be made on it.
     */
    private SplashLoadImpl splashImpl;
    private WeakReference<Activity> activityRef = null;
    private WeakReference<ViewGroup> containerRef = null;

    public SplashLoader(ConfigEvent configEvent, LoadImpl loader, String keySuffix, int extraFlags) {
        super(configEvent, loader, keySuffix, extraFlags);
        splashImpl = (SplashLoadImpl) loader;
    }

    @Override
    public void requestMediation(Context context, int requestType, boolean immediately) {
        if (!splashImpl.supportEcpmUpdate()) {
            // Report a zero eCPM when the implementation cannot update it.
            onEcpmUpdated(0);
        }
        // The search id is passed on before the container checks, so it is set even when the
        // request then fails.
        splashImpl.setSearchId(getSearchId());
        // The references are weak, so the activity or container may have been collected since
        // setSplashContainer. Each case fails the load with its own message.
        Activity activity = activityRef != null ? activityRef.get() : null;
        if (activity == null) {
            onLoadFailed(StringDecoder.decode(""));
            return;
        }
        ViewGroup vg = containerRef != null ? containerRef.get() : null;
        if (vg == null) {
            onLoadFailed(StringDecoder.decode(""));
            return;
        }
        // The line item ids are copied just before requestAndShow so the implementation sees the
        // current values.
        splashImpl.setCurrentLineItemId(getLineItemId2());
        splashImpl.setGroupLineItemIds(getGroupLineItemIds());
        splashImpl.requestAndShow(activity, vg);
    }

    @Override
    LoadedAd createMaterial(MaterialImpl material) {
        return new SplashAd(placementConfig, material, refreshInterval, index);
    }

    @Override
    public int getMaxFillCount() {
        return 1;
    }

    /**
     * The main looper is used because requestAndShow adds views, and Android views must be used
     * from the main thread.
     */
    @Override
    Looper getLooper2() {
        return Looper.getMainLooper();
    }

    public void setSplashContainer(WeakReference<Activity> activityRef2, WeakReference<ViewGroup> vgRef, ISplashListener splashListener) {
        this.activityRef = activityRef2;
        this.containerRef = vgRef;
        splashImpl.setSplashListener(splashListener);
        // Clearing the queue drops any material loaded for an earlier container.
        materialQueue.clear();
    }


}
