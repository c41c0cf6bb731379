package com.daltedex.ads.naga.core;

import android.view.View;

/** Hears the rewarded video page's call-to-action button. */
public interface AdViewListener {
    void onActionClick(View button);
}
