package com.daltedex.ads.naga.core;

import android.content.DialogInterface;

import host.ui.DialogHostActivity;

/**
 * used to listen for dialog dismiss event, and will finish the host activity at that time.
 */
public class DialogDismissListener implements DialogInterface.OnDismissListener {

    public final DialogHostActivity activity;

    public DialogDismissListener(DialogHostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.finish();
    }
}
