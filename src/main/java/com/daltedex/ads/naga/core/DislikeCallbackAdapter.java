/*
 * Passes a template's dislike event on to the owner's DislikeInteractionCallback. The callback is
 * read only when the event fires, so one set later through setDislikeCallback still applies.
 */
package com.daltedex.ads.naga.core;

import com.daltedex.ads.naga.DislikeInteractionCallback;

import to.jp.df.download.StringDecoder;

public class DislikeCallbackAdapter implements TemplateListener {
    public final ExpressTemplateView2 owner;

    public DislikeCallbackAdapter(ExpressTemplateView2 owner) {
        this.owner = owner;
    }

    @Override
    public void onDislike() {
        DislikeInteractionCallback dislikeCallback = owner.dislikeCallback;
        if (dislikeCallback != null) {
            dislikeCallback.onSelected(-1, StringDecoder.decode(""));
        }
    }
}
