/*
 * Shows a feed ad card with a title and thumbnail, and decides on each click where to send the
 * user. A click on the close button reports a close. Any other click first tries the ad's deep
 * link, then falls back to a download screen for download ads or to a web page otherwise. onClick
 * hands a closure to a click aspect instead of calling handleOnClick itself.
 */
package com.kwad.sdk.feed.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.kwad.sdk.core.log.AdLogger;
import com.kwad.sdk.core.download.deeplink.DeepLinkLauncher;
import com.kwad.sdk.core.imageloader.KSImageLoader;
import com.kwad.sdk.core.page.AdWebViewActivityProxy;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.response.util.AdInfoHelper;
import com.kwad.sdk.feed.FeedDownloadActivityProxy;
import com.kwad.sdk.feed.widget.base.AdWidgetBase;
import com.kwad.sdk.feed.widget.base.RatioFrameLayout;
import com.kwad.sdk.util.ResourceUtil;

import java.util.List;

import to.jp.df.download.ClickAspect;
import to.jp.df.download.JoinPoint;
import to.jp.df.download.JoinPointFactory;
import to.jp.df.download.StringDecoder;

public class LandingFeedWidget extends AdWidgetBase implements View.OnClickListener {

    private TextView titleView;
    private ImageView thumbView;
    private ImageView closeView;

    public LandingFeedWidget(@NonNull final Context context) {
        super(context);
    }

    @Override
    public void bindData(@NonNull AdTemplate data) {
        super.bindData(data);
        titleView.setText(AdInfoHelper.getAdDescription(adInfo));
        final List<String> urls = AdInfoHelper.getImageUrls(adInfo);
        // Only the first image is loaded; if there is none, a debug line is logged instead.
        if (urls.size() >= 1) {
            KSImageLoader.loadFeeImage(thumbView, urls.get(0));
        } else {
            AdLogger.d(StringDecoder.decode(""), StringDecoder.decode(""));
        }

        // The close button and the whole card share onClick; handleOnClick tells them apart by
        // comparing the view with closeView.
        closeView.setOnClickListener(this);
        setOnClickListener(this);
    }

    @Override
    public void initViews() {
        final RatioFrameLayout layout = (RatioFrameLayout) findViewById(
                ResourceUtil.getResourceId(context, StringDecoder.decode("")));
        // Media frame ratio set to 0.56, close to 9/16.
        layout.setRatio(0.56f);
        titleView = (TextView) findViewById(
                ResourceUtil.getResourceId(context, StringDecoder.decode("")));
        thumbView = (ImageView) findViewById(
                ResourceUtil.getResourceId(context, StringDecoder.decode("")));
        closeView = (ImageView) findViewById(
                ResourceUtil.getResourceId(context, StringDecoder.decode("")));
    }

    @Override
    public int getLayoutId() {
        return ResourceUtil.getAltResourceId(context, StringDecoder.decode(""));
    }

    static {
        initJoinPoints();
    }

    /**
     * Called from the static block. Because the declaration of onClickJoinPoint below has no
     * initializer, the value set here stays; an initializer placed there would run after this
     * block and overwrite it.
     */
    private static void initJoinPoints() {
        // Factory for join points.
        JoinPointFactory factory = new JoinPointFactory("<Unknown>", LandingFeedWidget.class);
        onClickJoinPoint = factory.makeJoinPointSignature("method-execution", factory.makeMethodSignature("1", "onClick", "com.kwad.sdk.feed.widget.g", "android.view.View", "arg0", "", "void"), 0);
    }

    private static JoinPoint.StaticPart onClickJoinPoint;

    @Override
    public void onClick(View v) {
        // A fresh join point per click, joining the static signature with this widget and the
        // clicked view.
        JoinPoint joinPoint = JoinPointFactory.createJoinPoint(onClickJoinPoint, this, this, v);
        ClickAspect aspect = ClickAspect.getInstance();
        final Object[] state = {this, v, joinPoint};
        aspect.onClick(new LandingFeedWidget$OnClickClosure(state).linkClosureAndJoinPoint(69648));
    }

    static final void handleOnClick(LandingFeedWidget widget, final View v, JoinPoint linkedPoint) {
        if (v == widget.closeView) {
            widget.notifyAdClosed();
        } else {
            // A result of 1 leads only to notifyAdClicked; any other value falls through to the
            // download-screen or web-page branches.
            int i = DeepLinkLauncher.openAdDeeplink(widget.getContext(), widget.adTemplate, 1);
            if (i == 1) {
                widget.notifyAdClicked();
            } else if (AdInfoHelper.isDownloadOperation(widget.adInfo)) {
                // Unlike the other two branches, this one does not call notifyAdClicked here; the
                // widget's position is passed to the download screen.
                FeedDownloadActivityProxy.launch(widget.context, widget.adTemplate, widget.position);
            } else {
                widget.notifyAdClicked();
                // The click is reported before the web page is opened.
                AdWebViewActivityProxy.launch(widget.getContext(), widget.adTemplate);
            }
        }
    }
}
