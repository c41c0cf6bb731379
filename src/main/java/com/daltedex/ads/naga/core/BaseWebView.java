package com.daltedex.ads.naga.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;

/** The SDK's web view: its settings, and an optional detector that tells when the page is tapped. */
public class BaseWebView extends WebView {
    /** Told when the user taps the page (a click on the ad). */
    public interface OnClickDetector {
        void onClick();
    }

    public boolean clickDetectionEnabled;
    public OnClickDetector clickDetector;

    public BaseWebView(Context context) {
        super(context);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void initSettings() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setAllowFileAccess(false);
    }

    public void applySettings() {
        initSettings();
    }

    public void setClickDetectionEnabled(boolean enabled) {
        clickDetectionEnabled = enabled;
    }

    public void setOnClickDetector(OnClickDetector detector) {
        clickDetector = detector;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (clickDetectionEnabled && clickDetector != null && event.getAction() == MotionEvent.ACTION_UP) {
            clickDetector.onClick();
        }
        return super.onTouchEvent(event);
    }
}
