package com.daltedex.ads.naga.core;

import android.content.DialogInterface;

import android.app.Activity;

/**
 * used to listen for dialog dismiss event, and will finish the host activity at that time.
 */
public class DialogDismissListener implements DialogInterface.OnDismissListener {

    public final Activity activity;

    public DialogDismissListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.finish();
    }
}
