/*
 * Shows a full screen video ad from an activity that exists only for the show call. The ad is
 * stored first in a static field through offerFullScreenVideoAd, storeFullScreenVideoAd or
 * Companion.setFullScreenVideoAd, which all land in the same field. The activity is then started.
 * In onCreate it makes its window not touchable, takes the stored ad, lets the ad show itself with
 * this activity, and finishes.
 */
package com.eldedor.android.mediation.impl.ks;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.kwad.sdk.api.KsFullScreenVideoAd;

import java.util.HashMap;

import to.jp.df.download.ConstructorMarker;

public final class KSRelayVideoPopupActivity extends Activity {
    /**
     * This static field is written by the store methods and read by onCreate. It is never reset
     * there, so repeated launches reuse the last ad stored.
     */
    private static KsFullScreenVideoAd fullScreenVideoAd;
    public static final Companion Companion = new Companion(null);
    private KsFullScreenVideoAd currentFullScreenVideoAd;
    private HashMap _$_findViewCache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_NOT_TOUCHABLE
        this.getWindow().addFlags(16);
        this.currentFullScreenVideoAd = fullScreenVideoAd;
        KsFullScreenVideoAd ad = this.currentFullScreenVideoAd;
        if (ad != null) {
            // If nothing was stored, no ad is shown, and the finish below still runs.
            ad.showFullScreenVideoAd(this, null);
        }

        // Finishing in onCreate means the activity closes as soon as it has passed itself to the
        // ad's show call.
        this.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the per-instance reference only; fullScreenVideoAd itself is left as it was.
        this.currentFullScreenVideoAd = null;
    }

    public static final void storeFullScreenVideoAd(KsFullScreenVideoAd ad) {
        fullScreenVideoAd = ad;
    }

    public static final KsFullScreenVideoAd getFullScreenVideoAd() {
        return fullScreenVideoAd;
    }

    public static final void offerFullScreenVideoAd(KsFullScreenVideoAd ad) {
        Companion.setFullScreenVideoAd(ad);
    }

    public static final class Companion {
        public final void setFullScreenVideoAd(KsFullScreenVideoAd ad) {
            KSRelayVideoPopupActivity.storeFullScreenVideoAd(ad);
        }

        private Companion() {
        }

        public Companion(ConstructorMarker marker) {
            this();
        }
    }

    /**
     * Caches findViewById results by id in a map created on first use. A missing view is stored as
     * null, which counts as a miss and triggers a fresh lookup next time.
     */
    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        View view = (View) this._$_findViewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this._$_findViewCache.put(id, view);
        }

        return view;
    }

    public void _$_clearFindViewByIdCache() {
        if (this._$_findViewCache != null) {
            this._$_findViewCache.clear();
        }

    }
}
