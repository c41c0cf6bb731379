package com.daltedex.business.webview;

import android.content.Context;

/** The framework's JavaScript interface of a web page, added by BrowserLauncher.injectBaseInterface. */
public class BBaseJsInterface {
    private final Context context;

    public BBaseJsInterface(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
