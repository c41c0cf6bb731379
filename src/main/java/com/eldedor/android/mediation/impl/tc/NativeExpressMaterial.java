package com.eldedor.android.mediation.impl.tc;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.eldedor.android.mediation.api.IStripMaterial;
import com.eldedor.android.mediation.impl.EmbeddedMaterialImpl;
import com.eldedor.android.mediation.impl.ISSPMedia;
import com.qq.e.ads.nativ.NativeExpressADView;

/** A GDT native express ad: a view GDT renders, usable as native ad media or as a banner. */
public class NativeExpressMaterial extends EmbeddedMaterialImpl implements IStripMaterial {
    private NativeExpressADView adView;

    NativeExpressMaterial(NativeExpressADView adView) {
        this.adView = adView;
    }

    private View detachedView() {
        if (adView != null && adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        return adView;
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
    public ISSPMedia getMedia(Context context, boolean preferVideoView) {
        return new ISSPMedia() {
            @Override
            public View getMediaView() {
                return detachedView();
            }

            @Override
            public void loadMedia() {
                if (adView != null) {
                    adView.render();
                }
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
    public boolean addStrip(ViewGroup layout) {
        View view = detachedView();
        if (view == null || layout == null) {
            return false;
        }
        layout.addView(view);
        adView.render();
        return true;
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public int getMaterialType() {
        return 57;
    }

    @Override
    public void destroy() {
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
    }
}
