package com.eldedor.android.mediation.impl;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldedor.android.mediation.api.IMaterialViewStyle;

import to.jp.df.download.StringDecoder;

/**
 * A built-in layout of a native ad shown by MaterialCarrierActivity: icon and title, description, the media frame
 * and the call-to-action button (tagged so the activity finds it). Subclasses pick how much room the media gets.
 */
public abstract class MaterialViewStyle implements IMaterialViewStyle {
    protected final Context context;
    private ImageView iconView;
    private TextView titleView;
    private TextView descriptionView;
    private FrameLayout bannerView;
    private Button ctaView;

    protected MaterialViewStyle(Context context) {
        this.context = context;
    }

    /** Height of the media frame in dp; MATCH_PARENT fills the screen. */
    protected abstract int mediaHeightDp();

    protected boolean showDescription() {
        return true;
    }

    private int dp(int value) {
        return (int) (value * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public View createView() {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(dp(12), dp(12), dp(12), dp(12));

        LinearLayout header = new LinearLayout(context);
        header.setOrientation(LinearLayout.HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        iconView = new ImageView(context);
        header.addView(iconView, new LinearLayout.LayoutParams(dp(40), dp(40)));
        titleView = new TextView(context);
        titleView.setTextColor(Color.BLACK);
        titleView.setTextSize(16);
        titleView.setPadding(dp(8), 0, 0, 0);
        header.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        root.addView(header, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        descriptionView = new TextView(context);
        descriptionView.setTextColor(Color.DKGRAY);
        if (!showDescription()) {
            descriptionView.setVisibility(View.GONE);
        }
        root.addView(descriptionView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        bannerView = new FrameLayout(context);
        int height = mediaHeightDp();
        root.addView(bannerView, height == ViewGroup.LayoutParams.MATCH_PARENT
                ? new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f)
                : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(height)));

        ctaView = new Button(context);
        ctaView.setTag(StringDecoder.decode(""));
        ctaView.setTextColor(Color.WHITE);
        ctaView.setBackgroundColor(Color.rgb(0x1E, 0x88, 0xE5));
        root.addView(ctaView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(44)));
        return root;
    }

    public ImageView getIconView() {
        return iconView;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public TextView getDescriptionView() {
        return descriptionView;
    }

    public FrameLayout getBannerView() {
        return bannerView;
    }

    public Button getCTAView() {
        return ctaView;
    }
}
