package com.eldedor.android.mediation.impl.tt;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.eldedor.android.mediation.impl.EmbeddedMaterialImpl;
import com.eldedor.android.mediation.impl.ISSPMedia;

/** A rendered Pangle native express ad in an embedded space: its rendered view is the media. */
public class ExpressMaterial extends EmbeddedMaterialImpl {
    private TTNativeExpressAd expressAd;
    private View view;
    private final float width;
    private final float height;

    ExpressMaterial(TTNativeExpressAd expressAd, View view, float width, float height) {
        this.expressAd = expressAd;
        this.view = view;
        this.width = width;
        this.height = height;
    }

    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public String getDescription() {
        return "";
    }

    @Override
    public String getActionTitle() {
        return "";
    }

    @Override
    public String getIconUrl() {
        return null;
    }

    @Override
    public String getBannerUrl() {
        return null;
    }

    @Override
    public int getImageOrientation() {
        return width >= height ? 1 : 2;
    }

    @Override
    public ISSPMedia getMedia(Context context, boolean preferVideoView) {
        return new ISSPMedia() {
            @Override
            public View getMediaView() {
                if (view != null && view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                return view;
            }

            @Override
            public void loadMedia() {
            }

            @Override
            public void recycle() {
            }

            @Override
            public boolean supportCut() {
                return false;
            }
        };
    }

    @Override
    public int getMaterialType() {
        return 41;
    }

    @Override
    public void destroy() {
        if (expressAd != null) {
            expressAd.destroy();
            expressAd = null;
        }
        view = null;
    }
}
