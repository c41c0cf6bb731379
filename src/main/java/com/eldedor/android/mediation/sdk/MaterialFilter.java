package com.eldedor.android.mediation.sdk;

import com.eldedor.android.mediation.core.LoadedAd;

/** Decides whether a queued ad may be handed out. */
public interface MaterialFilter {
    MaterialFilter ANY = new MaterialFilter() {
        @Override
        public boolean accept(LoadedAd material) {
            return true;
        }
    };

    boolean accept(LoadedAd material);
}
