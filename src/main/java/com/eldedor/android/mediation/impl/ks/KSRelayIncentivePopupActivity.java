/*
 * Shows a reward video ad, passed in through a static field, from a short-lived activity. Callers
 * store the ad with offerRewardVideoAd, storeRewardVideoAd or Companion.setRewardVideoAd, which
 * all write the same field, and then start this activity. onCreate makes the window not touchable,
 * copies the stored ad, asks it to show itself with this activity, and finishes at once.
 */
package com.eldedor.android.mediation.impl.ks;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.kwad.sdk.api.KsRewardVideoAd;

import java.util.HashMap;

import to.jp.df.download.ConstructorMarker;

public final class KSRelayIncentivePopupActivity extends Activity {
    /**
     * This static slot is how the ad is handed over. Reading it in onCreate does not clear it, so
     * a later launch shows the same ad again unless a new one has been stored.
     */
    private static KsRewardVideoAd rewardVideoAd;
    public static final Companion Companion = new Companion(null);
    private KsRewardVideoAd currentRewardVideoAd;
    private HashMap _$_findViewCache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_NOT_TOUCHABLE
        this.getWindow().addFlags(16);
        this.currentRewardVideoAd = rewardVideoAd;
        KsRewardVideoAd ad = this.currentRewardVideoAd;
        if (ad != null) {
            // With no stored ad nothing is shown, and the activity still finishes.
            ad.showRewardVideoAd(this, null);
        }

        // finish is called within onCreate right after the show call, so this activity only relays
        // the ad and never stays on screen itself.
        this.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the instance copy is dropped; the static slot keeps its reference.
        this.currentRewardVideoAd = null;
    }

    public static final void storeRewardVideoAd(KsRewardVideoAd ad) {
        rewardVideoAd = ad;
    }

    public static final KsRewardVideoAd getRewardVideoAd() {
        return rewardVideoAd;
    }

    public static final void offerRewardVideoAd(KsRewardVideoAd ad) {
        Companion.setRewardVideoAd(ad);
    }

    public static final class Companion {
        public final void setRewardVideoAd(KsRewardVideoAd ad) {
            KSRelayIncentivePopupActivity.storeRewardVideoAd(ad);
        }

        private Companion() {
        }

        public Companion(ConstructorMarker marker) {
            this();
        }
    }

    /**
     * Looks each id up and keeps the result in a lazily created map. A null result is stored too,
     * but it reads back as null, so the next call looks the id up again.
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
