/*
 * Shows a feed ad card with a title and thumbnail, then shows either an app-download section or a
 * text section, chosen by AdInfoHelper.isDownloadOperation. initViews must run before bindData,
 * because bindData writes to titleView, thumbView and closeView, which only initViews assigns. In
 * the app section, downloadListener switches between the action text and a progress bar as the
 * download state changes. Each click is handed to AdClickHandler together with a DownloadParams2
 * built around that listener. Clicks enter through onClick, which wraps the work in a closure for
 * a click aspect; handleOnClick then either reports a close or passes the click on.
 */
package com.kwad.sdk.feed.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.kwad.sdk.api.KsAppDownloadListener;
import com.kwad.sdk.core.log.AdLogger;
import com.kwad.sdk.core.download.deeplink.AdClickHandler;
import com.kwad.sdk.core.download.deeplink.DownloadParams2;
import com.kwad.sdk.core.imageloader.KSImageLoader;
import com.kwad.sdk.core.page.widget.TextProgressBar;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.response.util.AdInfoHelper;
import com.kwad.sdk.feed.widget.base.AdWidgetBase;
import com.kwad.sdk.feed.widget.base.RatioFrameLayout;
import com.kwad.sdk.util.ResourceUtil;
import com.kwad.sdk.util.ViewUtils;

import java.util.List;

import to.jp.df.download.ClickAspect;
import to.jp.df.download.JoinPoint;
import to.jp.df.download.JoinPointFactory;
import to.jp.df.download.StringDecoder;

public class AppDownloadFeedWidget extends AdWidgetBase implements View.OnClickListener {

    /**
     * Static signature for onClick, built once in the static initializer and shared by the join
     * point of every click.
     */
    private static JoinPoint.StaticPart onClickJoinPoint = null;

    private TextView titleView;
    private ImageView thumbView;
    private ImageView closeView;

    private TextView actionTextView;
    private TextProgressBar progressBar;

    /**
     * Assigned only in setupAppLayout, so it stays null when the text section is chosen, and
     * handleOnClick then passes that null to AdClickHandler.
     */
    private DownloadParams2 downloadHelper;

    public AppDownloadFeedWidget(@NonNull final Context context) {
        super(context);
    }

    /**
     * These callbacks write to actionTextView and progressBar, which only setupAppLayout assigns;
     * that is also the only place this listener is handed to a helper.
     */
    private KsAppDownloadListener downloadListener = new KsAppDownloadListener() {
        @Override
        public void onIdle() {
            actionTextView.setText(AdInfoHelper.getAdActionDescription(adInfo));
        }

        @Override
        public void onDownloadFinished() {
            actionTextView.setVisibility(GONE);
            progressBar.setVisibility(VISIBLE);
            // A finished download fills the bar to its maximum and uses the template label as the
            // bar text.
            progressBar.updateProgress(AdInfoHelper.getTemplateLabel(adTemplate), progressBar.getMax());
        }

        @Override
        public void onInstalled() {
            actionTextView.setVisibility(GONE);
            progressBar.setVisibility(VISIBLE);
            // Same full bar as a finished download, but labelled with the default text.
            progressBar.updateProgress(AdInfoHelper.getDefaultText(), progressBar.getMax());
        }

        @Override
        public void onDownloadFailed() {
            // Undoes what onProgressUpdate showed: the action text comes back with its label
            // reset, and the bar is hidden.
            actionTextView.setText(AdInfoHelper.getAdActionDescription(adInfo));
            actionTextView.setVisibility(VISIBLE);
            progressBar.setVisibility(GONE);
        }

        @Override
        public void onProgressUpdate(int progress) {
            actionTextView.setVisibility(GONE);
            progressBar.setVisibility(VISIBLE);
            // The same progress value sets the bar position and, through getIndexText, the bar
            // label.
            progressBar.updateProgress(AdInfoHelper.getIndexText(progress), progress);
        }
    };

    /**
     * Text-only variant: reveals its section and fills in title and action text; the action text
     * and one more view in the section forward clicks to onClick. No download helper is created
     * here.
     */
    private void setupTextLayout() {
        findViewById(ResourceUtil.getResourceId(getContext(), StringDecoder.decode(""))).setVisibility(VISIBLE);
        final TextView textTitleView = (TextView) findViewById(
                ResourceUtil.getResourceId(getContext(), StringDecoder.decode(""))
        );
        final TextView textActionTextView = (TextView) findViewById(
                ResourceUtil.getResourceId(getContext(), StringDecoder.decode(""))
        );

        textTitleView.setText(AdInfoHelper.getAdDescription(adInfo));
        textActionTextView.setText(AdInfoHelper.getAdActionDescription(adInfo));
        findViewById(ResourceUtil.getResourceId(getContext(), StringDecoder.decode("")))
                .setOnClickListener(this);
        textActionTextView.setOnClickListener(this);
    }

    /**
     * App variant: reveals its section and fills in name, icon and description. It then wires the
     * action text, the progress bar and one more view to onClick. The bar starts hidden and only
     * downloadListener reveals it.
     */
    private void setupAppLayout() {
        findViewById(ResourceUtil.getResourceId(getContext(), StringDecoder.decode(""))).setVisibility(VISIBLE);
        final ImageView appIconView = (ImageView) findViewById(
                ResourceUtil.getResourceId(getContext(), StringDecoder.decode("")));
        final TextView appNameView = (TextView) findViewById(
                ResourceUtil.getResourceId(getContext(), StringDecoder.decode(""))
        );
        final TextView appDescView = (TextView) findViewById(
                ResourceUtil.getResourceId(getContext(), StringDecoder.decode(""))
        );
        appNameView.setText(AdInfoHelper.getAppName(adInfo));
        KSImageLoader.loadAppIcon(appIconView, AdInfoHelper.getAppIconUrl(adInfo), 8);
        appDescView.setText(AdInfoHelper.getAdDescription(adInfo));
        actionTextView = (TextView) findViewById(
                ResourceUtil.getResourceId(context, StringDecoder.decode(""))
        );
        actionTextView.setText(AdInfoHelper.getAdActionDescription(adInfo));
        actionTextView.setVisibility(VISIBLE);
        actionTextView.setOnClickListener(this);
        progressBar = (TextProgressBar) findViewById(
                ResourceUtil.getResourceId(getContext(), StringDecoder.decode("")));
        // The bar's label size is 11 dp, converted to pixels for this device.
        progressBar.setTextDimen(ViewUtils.dp2px(getContext(), 11f));
        // Both colours are opaque ARGB values: white and an orange.
        progressBar.setTextColors(0xFFFFFFFF, 0xFFFF5000);
        progressBar.setVisibility(GONE);
        progressBar.setOnClickListener(this);
        findViewById(ResourceUtil.getResourceId(getContext(), StringDecoder.decode(""))).setOnClickListener(
                this);

        // Created after actionTextView and progressBar are assigned, since the listener it carries
        // writes to both.
        downloadHelper = new DownloadParams2(adTemplate, null, downloadListener);
    }

    @Override
    public void bindData(@NonNull AdTemplate data) {
        // Call super first, because adInfo and adTemplate, read just below, are base-class fields.
        super.bindData(data);
        titleView.setText(AdInfoHelper.getAdDescription(adInfo));
        final List<String> urls = AdInfoHelper.getImageUrls(adInfo);
        // Only the first URL is used; with an empty list the thumbnail is left untouched and a
        // debug line is logged.
        if (urls.size() >= 1) {
            KSImageLoader.loadFeeImage(thumbView, urls.get(0));
        } else {
            AdLogger.d(StringDecoder.decode(""), StringDecoder.decode(""));
        }

        if (AdInfoHelper.isDownloadOperation(adInfo)) {
            setupAppLayout();
        } else {
            setupTextLayout();
        }

        // Both the close button and the whole card route to onClick; handleOnClick tells them
        // apart by comparing the clicked view with closeView.
        closeView.setOnClickListener(this);
        setOnClickListener(this);
    }

    @Override
    public void initViews() {
        titleView = (TextView) findViewById(
                ResourceUtil.getResourceId(context, StringDecoder.decode("")));
        final RatioFrameLayout layout = (RatioFrameLayout) findViewById(
                ResourceUtil.getResourceId(context, StringDecoder.decode("")));
        // Fixes the media frame ratio at 0.56, close to 9/16 (0.5625).
        layout.setRatio(0.56f);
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
     * Runs once from the static block, so onClickJoinPoint is set before any instance can receive
     * a click.
     */
    private static void initJoinPoints() {
        // Factory for join points.
        JoinPointFactory factory = new JoinPointFactory("<Unknown>", AppDownloadFeedWidget.class);
        onClickJoinPoint = factory.makeJoinPointSignature("method-execution", factory.makeMethodSignature("1", "onClick", "com.kwad.sdk.feed.widget.c", "android.view.View", "arg0", "", "void"), 0);
    }

    @Override
    public void onClick(View v) {
        // A new join point for each click, tying the shared static signature to this widget and
        // the clicked view.
        JoinPoint joinPoint = JoinPointFactory.createJoinPoint(onClickJoinPoint, this, this, v);
        ClickAspect aspect = ClickAspect.getInstance();
        final Object[] state = {this, v, joinPoint};
        // handleOnClick is not called directly here; it is reached through the closure's run
        // method, and the closure is given to the aspect.
        aspect.onClick(new AppDownloadFeedWidget$OnClickClosure(state).linkClosureAndJoinPoint(69648));
    }

    /**
     * A click on closeView reports a close. Any other registered view, including the card itself,
     * goes to AdClickHandler with downloadHelper, which is null for the text section.
     */
    static final void handleOnClick(AppDownloadFeedWidget widget, final View v, JoinPoint linkedPoint) {
        // A final copy, so that the anonymous listener below can capture the widget.
        final AppDownloadFeedWidget widget1 = widget;
        if (v == widget.closeView) {
            widget.notifyAdClosed();
        } else {
            AdClickHandler.handleClick(widget.getContext(), widget.adTemplate, new AdClickHandler.DownloadActionListener() {
                @Override
                public void onAdClicked() {
                    // The click is reported only when AdClickHandler calls back, not directly when
                    // the view is tapped.
                    widget1.notifyAdClicked();
                }
            }, widget.downloadHelper);
        }
    }
}
