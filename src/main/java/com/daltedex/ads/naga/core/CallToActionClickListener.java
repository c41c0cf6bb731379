/*
 * Handles taps on an ad view's call-to-action ProgressButton, choosing between the owner's
 * action-button path and opening its landing URL.
 */
package com.daltedex.ads.naga.core;

import android.text.TextUtils;
import android.view.View;

import com.daltedex.ads.naga.core.view.widget.ProgressButton;

import to.jp.df.download.StringDecoder;

public class CallToActionClickListener implements View.OnClickListener {

    public final BaseAdView owner;
    public final ProgressButton button;

    public CallToActionClickListener(BaseAdView owner, ProgressButton button) {
        this.owner = owner;
        this.button = button;
    }

    @Override
    public void onClick(View view) {
        // Interaction types 1 to 3 with non-empty button text dismiss the ad view and hand the
        // button to its callback. Any other type, or blank text, opens the landing URL instead.
        // For example, type 2 with blank text opens the URL.
        if (owner.adData.config.interactionType > 0 && owner.adData.config.interactionType <= 3 && !TextUtils.isEmpty(owner.adData.config.buttonText)) {
            owner.dismissWith(StringDecoder.decode("VQdH"));
            if(BaseAdView.getCallback(owner) != null) {
                BaseAdView.getCallback(owner).onActionClick(button);
            }
        } else {
            owner.openAdUrl(owner.adData.config.landingUrl, StringDecoder.decode("VQdH"));
        }
    }
}
