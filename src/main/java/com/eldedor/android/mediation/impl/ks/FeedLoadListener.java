/*
 * Receives the result of a feed ad request made by StripLoadImpl2 and converts it for the
 * mediation layer. A non-empty list becomes one KsFeedMaterial per ad and is handed to the loader
 * as a success. A null or empty list is reported as a failure with a decoded message. An SDK error
 * passes its code and message straight through as a failure.
 */
package com.eldedor.android.mediation.impl.ks;

import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.eldedor.android.mediation.impl.StripMaterialImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import to.jp.df.download.CollectionJoiner;
import to.jp.df.download.StringDecoder;

public final class FeedLoadListener implements KsLoadManager.FeedAdListener {
    final StripLoadImpl2 loader;

    @Override
    public void onFeedAdLoad(List<KsFeedAd> viewList) {
        if (viewList != null && !viewList.isEmpty()) {
            Collection materials = new ArrayList<>(CollectionJoiner.collectionSizeOrDefault(viewList, 10));
            for (KsFeedAd ad : viewList) {
                StripMaterialImpl material = new KsFeedMaterial(ad);
                // Every material gets the batch size, not its own position: a batch of 3 ads gives
                // all three the sequence 3.
                material.sequence = viewList.size();
                materials.add(material);
            }

            List result = CollectionJoiner.toList(materials);
            StripLoadImpl2.notifyLoadSucceeded(this.loader, result);
            return;
        }
        StripLoadImpl2.notifyLoadFailed(this.loader, StringDecoder.decode(""));
    }

    @Override
    public void onError(int code, String msg) {
        StripLoadImpl2.notifyLoadFailedWithCode(this.loader, code, msg);
    }

    FeedLoadListener(StripLoadImpl2 loader) {
        this.loader = loader;
    }
}
