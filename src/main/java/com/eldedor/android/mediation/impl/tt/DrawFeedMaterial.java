package com.eldedor.android.mediation.impl.tt;

import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.eldedor.android.mediation.api.IDrawMaterial;
import com.eldedor.android.mediation.impl.MaterialImpl;

/** A Pangle draw feed video. */
public class DrawFeedMaterial extends MaterialImpl implements IDrawMaterial {
    private TTDrawFeedAd drawFeedAd;

    DrawFeedMaterial(TTDrawFeedAd drawFeedAd) {
        this.drawFeedAd = drawFeedAd;
    }

    public TTDrawFeedAd getDrawFeedAd() {
        return drawFeedAd;
    }

    @Override
    public int getMaterialType() {
        return 47;
    }

    @Override
    public void destroy() {
        drawFeedAd = null;
    }
}
