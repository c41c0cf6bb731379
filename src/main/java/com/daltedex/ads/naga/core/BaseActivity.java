package com.daltedex.ads.naga.core;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

/** The SDK's own pages (landing page, install route): plain activities without a title bar. */
public class BaseActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
    }
}
