/*
 * Renders an express banner ad as a single EndCardView2 centred in the template. setData checks
 * the material, stamps the session with the current elapsed time and builds the layout, and any
 * failure reaches the caller as a RenderException.
 */
package com.daltedex.ads.naga.core;

import android.content.Context;
import android.os.SystemClock;
import android.view.Gravity;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.daltedex.ads.naga.ExpressColorConfig;

import to.jp.df.download.StringDecoder;

public class ExpressBannerView extends ExpressTemplateView2 {
    public EndCardView2 contentView;

    public ExpressBannerView(@NonNull Context context) {
        super(context);
    }

    @Override
    public void setData(@NonNull AdData2 adData) throws RenderException {
        this.adData = adData;

        AdMaterial material = this.adData.config.material;

        // The material must exist and its video URL must pass HashUtil.isHttpUrl, or
        // INVALID_MATERIAL is thrown; adData has already been assigned by then.
        if (material == null || !HashUtil.isHttpUrl(material.videoUrl)) {
            throw new RenderException(AdErrorCode.INVALID_MATERIAL);
        }

        try {
            AdSession slot = this.adSession;
            slot.putExtra(StringDecoder.decode(""), String.valueOf(SystemClock.elapsedRealtime()));
            layoutContent();
        } catch (Exception e) {
            // Any exception while stamping or laying out becomes RENDER_FAILED, and the original
            // cause is not kept.
            throw new RenderException(AdErrorCode.RENDER_FAILED);
        }
    }

    @Override
    public void setColorConfig(ExpressColorConfig c) {
        // Colors are ignored until layoutContent has created the content view.
        if (this.contentView != null && c != null) {
            this.contentView.setColorConfig(c);
        }
    }

    public final void layoutContent() {
        // The layout type read from the remote config is both stored on the view and used to
        // inflate it.
        int layout = adData.remoteConfig.getInt(StringDecoder.decode(""));
        this.contentView = new EndCardView2(this.context);
        this.contentView.layoutType = layout;
        this.contentView.setListener(this.dislikeAdapter);
        this.contentView.setPlacement(this.adSession);
        this.contentView.inflateLayout(layout);

        int width = getTemplateAbsoluteWidth();
        int height = getTemplateAbsoluteHeight();
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);
        lp.gravity = Gravity.CENTER;
        addView(this.contentView, lp);
    }
}
