package com.daltedex.ads.naga.core;

import android.view.View;

/** A built ad view, ready to be placed. */
public class ReadyView implements AdViewProvider {
    public View view;

    public ReadyView(View view) {
        this.view = view;
    }

    @Override
    public View getView() {
        return view;
    }
}
