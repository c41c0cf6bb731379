/*
 * Receives the result of a draw-feed ad request and reports it to its DrawFeedLoader. On success
 * it sorts the ads by descending eCPM, reports the top ad's eCPM, and wraps up to maxCount ads as
 * DrawFeedMaterial items numbered from 0. An error or an empty result reports both an eCPM failure
 * and a load failure.
 */
package com.eldedor.android.mediation.impl.tt;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.eldedor.android.mediation.impl.MaterialImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import to.jp.df.download.StringDecoder;

class DrawFeedLoadListener implements TTAdNative.DrawFeedAdListener {
    final int maxCount;
    final DrawFeedLoader owner;

    DrawFeedLoadListener(DrawFeedLoader owner, int maxCount) {
        this.owner = owner;
        this.maxCount = maxCount;
    }

    @Override
    public void onError(int code, String msg) {
        owner.onEcpmUpdateFailed();
        owner.onLoadFailed(code, msg);
    }

    @Override
    public void onDrawFeedAdLoad(List<TTDrawFeedAd> ads) {
        if (ads != null && !ads.isEmpty()) {
            List materialList = new ArrayList<>();

            try {
                // Sorting sits inside the try, so an ad whose extra info lacks the value, through
                // null unboxing or a cast failure, only marks the eCPM as failed. The ads are
                // still wrapped below, in whatever order the list was left.
                Collections.sort(ads, (ad1, ad2) -> compareByEcpm(ad1, ad2));
                Map<String, Object> map = ads.get(0).getMediaExtraInfo();
                int ecpm = (int) map.get(StringDecoder.decode(""));
                if (ecpm > 0) {
                    owner.onEcpmUpdated(ecpm);
                } else {
                    owner.onEcpmUpdateFailed();
                }
            } catch (Exception e) {
                owner.onEcpmUpdateFailed();
                e.printStackTrace();
            }

            // Takes at most maxCount ads from the front of the list. For example, maxCount 2 with
            // five sorted ads wraps the two highest-eCPM ads with sequence 0 and 1.
            for (int i = 0; i < Math.min(maxCount, ads.size()); i++) {
                TTDrawFeedAd ttAd = ads.get(i);
                MaterialImpl material = new DrawFeedMaterial(ttAd);
                material.sequence = materialList.size();
                materialList.add(material);
            }

            owner.onLoadSucceed(materialList);
        } else {
            owner.onEcpmUpdateFailed();
            owner.onLoadFailed(StringDecoder.decode(""));
        }
    }

    /**
     * ad2 is compared to ad1, the reverse of natural order, so the highest eCPM sorts first.
     */
    private static int compareByEcpm(TTDrawFeedAd ad1, TTDrawFeedAd ad2) {
        return Integer.compare((Integer) ad2.getMediaExtraInfo().get(StringDecoder.decode("")), (Integer) ad1.getMediaExtraInfo().get(StringDecoder.decode("")));
    }
}
