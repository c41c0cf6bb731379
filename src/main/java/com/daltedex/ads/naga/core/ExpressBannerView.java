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

        AdMaterial material = this.adData.creative.material;

        if (material == null || !HashUtil.isValid(material.value)) {
            throw new RenderException(ErrorCode.INVALID_MATERIAL);
        }

        try {
            AdSession slot = this.session;
            slot.putExtra(StringDecoder.decode(""), String.valueOf(SystemClock.elapsedRealtime()));
            layoutContent();
        } catch (Exception e) {
            throw new RenderException(ErrorCode.RENDER_FAILED);
        }
    }

    @Override
    public void setColorConfig(ExpressColorConfig c) {
        if (this.contentView != null && c != null) {
            this.contentView.setColorConfig(c);
        }
    }

    public final void layoutContent() {
        int layout = adData.resources.getLayoutId(StringDecoder.decode(""));
        this.contentView = new EndCardView2(this.viewContext);
        this.contentView.setLayoutId(layout);
        this.contentView.setListener(this.templateListener);
        this.contentView.setSession(this.session);
        this.contentView.setTemplateData(adData.creative.templateData);

        int width = getTemplateAbsoluteWidth();
        int height = getTemplateAbsoluteHeight();
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);
        lp.gravity = Gravity.CENTER;
        addView(this.contentView, lp);
    }
}
