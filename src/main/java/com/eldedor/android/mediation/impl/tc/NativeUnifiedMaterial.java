package com.eldedor.android.mediation.impl.tc;

import android.content.Context;
import android.view.View;

import com.eldedor.android.mediation.R;
import com.eldedor.android.mediation.impl.EmbeddedMaterialImpl;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

/** A GDT unified native ad: GDT follows the views it is bound to and reports exposure and clicks. */
public class NativeUnifiedMaterial extends EmbeddedMaterialImpl {
    private NativeUnifiedADData adData;
    private final String actionTitle;
    private final List<View> clickViews = new ArrayList<>();

    NativeUnifiedMaterial(Context context, NativeUnifiedADData adData) {
        this.adData = adData;
        this.actionTitle = context.getString(R.string.open_connection);
    }

    @Override
    public String getTitle() {
        return adData.getTitle();
    }

    @Override
    public String getDescription() {
        return adData.getDesc();
    }

    @Override
    public String getActionTitle() {
        return actionTitle;
    }

    @Override
    public String getIconUrl() {
        return adData.getIconUrl();
    }

    @Override
    public String getBannerUrl() {
        return adData.getImgUrl();
    }

    @Override
    public boolean registerView(Context context, View view) {
        clickViews.add(view);
        return true;
    }

    @Override
    public void unRegisterView() {
        clickViews.clear();
    }

    @Override
    public View wrapMaterialView(View rootView, View ctaView, View logoView, View iconView, View titleView, View descriptionView) {
        adData.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADExposed() {
                onSSPShown();
                TCPlatform.platformUniform.trackAdExpose(adData, NativeUnifiedMaterial.this);
            }

            @Override
            public void onADClicked() {
                onClick();
                TCPlatform.platformUniform.trackAdClick(NativeUnifiedMaterial.this);
            }

            @Override
            public void onADError(AdError error) {
            }

            @Override
            public void onADStatusChanged() {
            }
        });
        adData.bindAdToView(rootView.getContext(), rootView, new ArrayList<>(clickViews));
        return rootView;
    }

    @Override
    public int getMaterialType() {
        return 58;
    }

    @Override
    public void destroy() {
        if (adData != null) {
            adData.destroy();
            adData = null;
        }
        clickViews.clear();
    }
}
