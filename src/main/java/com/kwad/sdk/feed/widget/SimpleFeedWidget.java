/*
 * Reuses FeedWidgetBase unchanged apart from its layout, whose resource id ResourceUtil resolves
 * at run time.
 */
package com.kwad.sdk.feed.widget;

import android.content.Context;

import androidx.annotation.NonNull;

import com.kwad.sdk.util.ResourceUtil;

import to.jp.df.download.StringDecoder;

public class SimpleFeedWidget extends FeedWidgetBase {
    public SimpleFeedWidget(@NonNull final Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return ResourceUtil.getAltResourceId(context, StringDecoder.decode(""));
    }
}
