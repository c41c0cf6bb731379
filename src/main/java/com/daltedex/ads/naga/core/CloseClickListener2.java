/*
 * Handles the close button of a confirmation dialog: always dismisses it and, when a callback is
 * set, hides the reward view and reports the close with the ad's parameters.
 */
package com.daltedex.ads.naga.core;

import android.view.View;

import java.util.HashMap;

import to.jp.df.download.StringDecoder;

public class CloseClickListener2 implements View.OnClickListener {
    public final ConfirmDialog dialog;

    public CloseClickListener2(final ConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (ConfirmDialog.getCallback(dialog) != null) {
            // Any callback set on the dialog is expected to be a ConfirmDialogCallback.
            ConfirmDialogCallback rcb = (ConfirmDialogCallback) ConfirmDialog.getCallback(dialog);
            rcb.rewardAdView.hideReward(false);
            HashMap<String, String> params;
            params = AdUtils.buildAdInfoParams(
                    AdInfo.create(rcb.rewardAdView.adSession, null));
            params.put(StringDecoder.decode(""), StringDecoder.decode(""));
            String raw = JsonUtils.mapToString(params);
            AdUtils.reportSimple(AdUtils.buildEndpointPath(113), raw);
        }
    }
}
