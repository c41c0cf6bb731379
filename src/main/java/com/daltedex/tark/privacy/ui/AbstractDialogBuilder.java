package com.daltedex.tark.privacy.ui;

import androidx.appcompat.app.AlertDialog;

/** A privacy dialog (DialogHelper shows it): builds the dialog, and hears when it shows. */
public abstract class AbstractDialogBuilder {
    public abstract AlertDialog create();

    public void onShow() {
    }
}
