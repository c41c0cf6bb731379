package com.daltedex.ads.naga.core;

import android.view.View;

import to.jp.df.download.StringDecoder;

/**
 * Click handler for the CTA button of interactive template ads: it reports an action to the owner
 * with a decoded source string, then hands the click to the owner's download tracker.
 */
public class TemplateClickListener implements View.OnClickListener {

    public final ColorConfigurableView owner;

    public TemplateClickListener(ColorConfigurableView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.onActionTriggered(StringDecoder.decode("VQdH"));
        ColorConfigurableView.getCtaTimer(owner).handleClick();
    }
}
