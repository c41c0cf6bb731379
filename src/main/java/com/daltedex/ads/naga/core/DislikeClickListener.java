/*
 * Forwards a click to the owning ad's dislike callback with index -1, reaching it by casting
 * holder.listener to DislikeCallbackAdapter. Does nothing when either the listener or the callback
 * is null.
 */
package com.daltedex.ads.naga.core;

import android.view.View;

import com.daltedex.ads.naga.DislikeInteractionCallback;

import to.jp.df.download.acf;

public class DislikeClickListener implements View.OnClickListener {

	public final ColorConfigurableView holder;

    public DislikeClickListener(ColorConfigurableView holder) {
    	this.holder = holder;
    }

    @Override
    public void onClick(View v) {
    	if (holder.listener != null) {
			DislikeInteractionCallback callback = ((DislikeCallbackAdapter) holder.listener).owner.dislikeCallback;
			if (callback != null) {
				callback.onSelected(-1, acf.fff(""));
			}
		}
    }
}
