/*
 * Receives the result of a native ad request made by EmbeddedLoadImpl. A non-empty list becomes
 * one KsEmbeddedMaterial per ad and is reported as a success. A null or empty list is reported as
 * a failure with a decoded message. An SDK error is forwarded with its code and message.
 */
package com.eldedor.android.mediation.impl.ks;

import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsNativeAd;
import com.eldedor.android.mediation.impl.EmbeddedMaterialImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import to.jp.df.download.CollectionJoiner;
import to.jp.df.download.StringDecoder;

public final class NativeLoadListener implements KsLoadManager.NativeAdListener {
    final EmbeddedLoadImpl loader;

    @Override
    public void onNativeAdLoad(List<KsNativeAd> viewList) {
        if (viewList != null && !viewList.isEmpty()) {
            Collection materials = new ArrayList<>(CollectionJoiner.collectionSizeOrDefault(viewList, 10));
            for (KsNativeAd ad : viewList) {
                EmbeddedMaterialImpl material = new KsEmbeddedMaterial(ad);
                // sequence is set to the batch size for every material, so a batch of five ads all
                // carry 5 rather than 0 to 4.
                material.sequence = viewList.size();
                materials.add(material);
            }

            List result = CollectionJoiner.toList(materials);
            EmbeddedLoadImpl.notifyLoadSucceeded(this.loader, result);
            return;
        }
        EmbeddedLoadImpl.notifyLoadFailed(this.loader, StringDecoder.decode(""));
    }

    @Override
    public void onError(int code, String msg) {
        EmbeddedLoadImpl.notifyLoadFailedWithCode(this.loader, code, msg);
    }

    NativeLoadListener(EmbeddedLoadImpl loader) {
        this.loader = loader;
    }
}
