/*
 * Builds a video control overlay in code: centred replay, mute and fullscreen icons, a thin
 * progress line at the bottom, a loading spinner, and a bottom bar with title, seek bar, countdown
 * and sound toggle. The constructor creates every child, so the view fields are non-null after
 * construction. Playback code drives the view through updateProgress, onComplete and the
 * visibility setters. Mute, end of playback, fullscreen and countdown changes go to the listener
 * when one is set. Calls made before a listener is set are not queued.
 */
package com.daltedex.ads.naga.core;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.lang.reflect.Field;

import to.jp.df.download.StringDecoder;

public class MediaControlView extends RelativeLayout {

    /**
     * May be null; every notifying method checks it before calling.
     */
    public VideoCallback listener;

    public ImageView replayIcon;
    public ImageView muteIcon;
    public ImageView fullscreenIcon;
    public ImageView soundOnIcon;
    public ImageView soundOffIcon;
    public ImageView closeIcon;
    public ImageView skipIcon;
    public TextView titleText;
    public TextView countdownText;

    public ProgressBar horizontalProgress;
    public ProgressBar loadingSpinner;

    public RelativeLayout bottomBar;
    public SeekBar seekBar;
    public Context context;

    public MediaControlView(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * Runs from the constructor. Calling it again would create and add a second set of children,
     * because addView appends.
     */
    public void initViews(Context context) {
        this.context = context;

        bottomBar = new RelativeLayout(this.context);
        // The bar starts hidden and no method here changes that, so showing it is left to callers
        // through the public field.
        bottomBar.setVisibility(View.GONE);

        replayIcon = new ImageView(this.context);
        muteIcon = new ImageView(this.context);
        fullscreenIcon = new ImageView(this.context);

        replayIcon.setVisibility(View.GONE);
        muteIcon.setVisibility(View.GONE);
        fullscreenIcon.setVisibility(View.GONE);

        soundOnIcon = new ImageView(this.context);
        soundOffIcon = new ImageView(this.context);

        // FIT_XY stretches each bitmap to fill the 20 dp square it gets below.
        soundOnIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        soundOffIcon.setScaleType(ImageView.ScaleType.FIT_XY);

        titleText = new TextView(this.context);
        countdownText = new TextView(this.context);

        closeIcon = new ImageView(this.context);
        skipIcon = new ImageView(this.context);

        // The horizontal style attribute is what makes a bar. The plain constructor, as used for
        // loadingSpinner, gives a spinning circle.
        horizontalProgress = new ProgressBar(this.context, null, android.R.attr.progressBarStyleHorizontal);
        // The range is 0 to 100, so updateProgress feeds it a percentage rather than milliseconds.
        horizontalProgress.setMax(100);
        horizontalProgress.setProgress(0);
        horizontalProgress.setBackgroundColor(Color.GRAY);

        // ProgressBar sets the clip level from the progress, so red is drawn only up to that
        // fraction from the start edge, with the gray background showing past it.
        ClipDrawable progressClip = new ClipDrawable(new ColorDrawable(Color.RED), Gravity.START, ClipDrawable.HORIZONTAL);
        horizontalProgress.setProgressDrawable(progressClip);
        horizontalProgress.setVisibility(GONE);

        loadingSpinner = new ProgressBar(this.context);

        // The spinner shows from the start until setLoadingVisibility(false) or onComplete hides
        // it.
        loadingSpinner.setVisibility(VISIBLE);

        replayIcon.setImageBitmap(ImageAssets.replayImage.getBitmap());
        muteIcon.setImageBitmap(ImageAssets.muteImage.getBitmap());
        fullscreenIcon.setImageBitmap(ImageAssets.fullscreenImage.getBitmap());
        soundOffIcon.setImageBitmap(ImageAssets.soundOffImage.getBitmap());
        soundOnIcon.setImageBitmap(ImageAssets.soundOnImage.getBitmap());

        int defaultSize = AdUtils.dpToPxInt(42, this.context);
        // The three 42 dp icons share these params, so they overlap at the centre.
        LayoutParams lparams = new LayoutParams(defaultSize, defaultSize);
        lparams.addRule(CENTER_IN_PARENT);
        addView(replayIcon, lparams);
        addView(muteIcon, lparams);
        addView(fullscreenIcon, lparams);

        // -1 is MATCH_PARENT; the line is 1 dp tall. The bottom bar, added after it at the same
        // bottom edge, draws over it when shown.
        LayoutParams progressParams = new LayoutParams(-1, AdUtils.dpToPxInt(1,this.context));
        progressParams.addRule(ALIGN_PARENT_BOTTOM);
        progressParams.addRule(CENTER_HORIZONTAL);
        addView(horizontalProgress, progressParams);

        int spinnerSize = AdUtils.dpToPxInt(30, this.context);
        LayoutParams rprams = new LayoutParams(spinnerSize, spinnerSize);
        rprams.addRule(CENTER_IN_PARENT);
        addView(loadingSpinner, rprams);

        // Full width (MATCH_PARENT) and only as tall as its content (WRAP_CONTENT) plus the 15 dp
        // padding on each side.
        LayoutParams bottomBarParams = new LayoutParams(-1, -2);
        int padding = AdUtils.dpToPxInt(15, this.context);
        bottomBar.setPadding(padding, padding, padding, padding);
        bottomBarParams.addRule(ALIGN_PARENT_BOTTOM);
        bottomBarParams.addRule(CENTER_HORIZONTAL);
        addView(bottomBar, bottomBarParams);

        // RelativeLayout rules such as RIGHT_OF and LEFT_OF refer to siblings by id, so the title
        // and countdown need ids before the seek bar is placed between them.
        titleText.setId(IdGenerator.nextId());
        titleText.setGravity(Gravity.CENTER);
        titleText.setTextColor(Color.WHITE);
        titleText.setTextSize(12);
        titleText.setLines(1);
        titleText.setText(StringDecoder.decode(""));
        titleText.setEllipsize(TextUtils.TruncateAt.END);

        LayoutParams titleParams = new LayoutParams(-2, -2);
        titleParams.addRule(ALIGN_PARENT_LEFT);
        titleParams.addRule(CENTER_VERTICAL);
        bottomBar.addView(titleText, titleParams);

        countdownText.setId(IdGenerator.nextId());
        countdownText.setGravity(Gravity.CENTER);
        countdownText.setTextColor(Color.WHITE);
        countdownText.setTextSize(12);
        countdownText.setText(StringDecoder.decode(""));

        LayoutParams countdownParams = new LayoutParams(-2, -2);
        countdownParams.addRule(ALIGN_PARENT_RIGHT);
        countdownParams.addRule(CENTER_VERTICAL);
        // Both the countdown and the sound frame align to the bar's right edge. The 30 dp margin
        // keeps the countdown clear of the 20 dp sound icon, leaving a 10 dp gap.
        countdownParams.rightMargin = AdUtils.dpToPxInt(30, this.context);

        bottomBar.addView(countdownText, countdownParams);

        FrameLayout frameLayout = new FrameLayout(this.context);
        frameLayout.setId(IdGenerator.nextId());
        int iconSize = AdUtils.dpToPxInt(20, this.context);
        FrameLayout.LayoutParams soundButtonParams = new FrameLayout.LayoutParams(iconSize, iconSize);
        soundButtonParams.gravity= Gravity.CENTER;
        frameLayout.addView(soundOnIcon, soundButtonParams);
        // The two sound icons are stacked. Both are visible until setMuted is first called, and
        // after that exactly one shows.
        frameLayout.addView(soundOffIcon, soundButtonParams);

        LayoutParams layoutParams3 = new LayoutParams(-2, -2);
        layoutParams3.addRule(ALIGN_PARENT_RIGHT);
        layoutParams3.addRule(CENTER_VERTICAL);
        bottomBar.addView(frameLayout, layoutParams3);

        seekBar = new SeekBar(this.context);
        seekBar.setProgress(0);
        seekBar.setMax(100);

        // createProgressDrawable reads seekBar in its pre-API-23 branch, so seekBar must already
        // be assigned before this call.
        Drawable progressDrawable = createProgressDrawable();
        // On null, the seek bar keeps its default platform progress drawable and thumb.
        if (progressDrawable != null) {
            Drawable makeDrawable = new BitmapDrawable(this.context.getResources(), ImageAssets.thumbImage.getBitmap());

            seekBar.setProgressDrawable(progressDrawable);
            seekBar.setThumb(makeDrawable);
        }

        LayoutParams seekbarParams = new LayoutParams(-1, -2);
        seekbarParams.addRule(RIGHT_OF, titleText.getId());
        seekbarParams.addRule(LEFT_OF, countdownText.getId());
        seekbarParams.addRule(CENTER_VERTICAL);
        bottomBar.addView(seekBar, seekbarParams);

    }

    /**
     * ProgressBar finds layers by the background, secondaryProgress and progress ids and sets the
     * clip levels of the last two. Any error returns what was built so far, which is null if it
     * fails before the LayerDrawable exists.
     */
    public Drawable createProgressDrawable() {
        LayerDrawable progressDrawable = null;

        try {
            // The 1 dp sizes are only intrinsic sizes. On API 23 and above, each layer's drawn
            // height is set to 2 dp further down.
            int progressLayerHeightPxValue = AdUtils.dpToPxInt(1, context);
            int roundRadius = AdUtils.dpToPxInt(1, context);

            Drawable[] layers = new Drawable[3];
            GradientDrawable backgroundLayer = new GradientDrawable();
            backgroundLayer.setShape(GradientDrawable.RECTANGLE);
            // 0x80FFFFFF is white at alpha 128 of 255, roughly half transparent. Both progress
            // layers use the same opaque blue.
            backgroundLayer.setColor(0x80FFFFFF);
            backgroundLayer.setSize(progressLayerHeightPxValue, progressLayerHeightPxValue);
            backgroundLayer.setCornerRadius(roundRadius);
            layers[0] = backgroundLayer;

            GradientDrawable secondaryLayer = new GradientDrawable();
            secondaryLayer.setShape(GradientDrawable.RECTANGLE);
            secondaryLayer.setColor(0xFF0091FF);
            secondaryLayer.setSize(progressLayerHeightPxValue, progressLayerHeightPxValue);
            secondaryLayer.setCornerRadius(roundRadius);
            layers[1] = new ClipDrawable(secondaryLayer, Gravity.START, ClipDrawable.HORIZONTAL);

            GradientDrawable primaryLayer = new GradientDrawable();
            primaryLayer.setShape(GradientDrawable.RECTANGLE);
            primaryLayer.setColor(0xFF0091FF);
            primaryLayer.setSize(progressLayerHeightPxValue, progressLayerHeightPxValue);
            primaryLayer.setCornerRadius(roundRadius);
            layers[2] = new ClipDrawable(primaryLayer, Gravity.START, ClipDrawable.HORIZONTAL);

            progressDrawable = new LayerDrawable(layers);
            progressDrawable.setId(0, android.R.id.background);
            progressDrawable.setId(1, android.R.id.secondaryProgress);
            progressDrawable.setId(2, android.R.id.progress);

            int progressHeight = AdUtils.dpToPxInt(2, context);
            // setLayerHeight and setLayerGravity exist only from API 23, so older devices take the
            // reflection branch.
            if (Build.VERSION.SDK_INT >= 23) {
                progressDrawable.setLayerHeight(0, progressHeight);
                progressDrawable.setLayerHeight(1, progressHeight);
                progressDrawable.setLayerHeight(2, progressHeight);

                progressDrawable.setLayerGravity(0, Gravity.CENTER_VERTICAL);
                progressDrawable.setLayerGravity(1, Gravity.CENTER_VERTICAL);
                progressDrawable.setLayerGravity(2, Gravity.CENTER_VERTICAL);
            } else {
                // Without per-layer heights, the bar height is set through fields of an ancestor class
                Class<?> clsSeekBar = seekBar.getClass().getSuperclass();
                // The field is looked up two class levels above the seek bar's own class. If that
                // chain is shorter, the drawable is returned with its default height.
                if (clsSeekBar == null) {
                    return progressDrawable;
                }
                Class<?> clsAbstractSeekBar = clsSeekBar.getSuperclass();
                if (clsAbstractSeekBar == null) {
                    return progressDrawable;
                }
                try {
                    Field firstHeightField = clsAbstractSeekBar.getDeclaredField(StringDecoder.decode(""));
                    firstHeightField.setAccessible(true);
                    firstHeightField.set(seekBar, progressHeight);

                    Field secondHeightField = clsAbstractSeekBar.getDeclaredField(StringDecoder.decode(""));
                    secondHeightField.setAccessible(true);
                    secondHeightField.set(seekBar, progressHeight);
                } catch (Throwable ignore) {
                }
            }
        } catch (Throwable t) {
            // whatever was built so far is returned
        }

        return progressDrawable;
    }

    /**
     * Exactly one sound icon ends up visible. The listener is told even when the state has not
     * changed.
     */
    public void setMuted(boolean muted) {
        soundOffIcon.setVisibility(muted?View.VISIBLE:View.GONE);
        soundOnIcon.setVisibility(muted?View.GONE:View.VISIBLE);
        if (listener!=null)
            listener.onMuteChanged(muted);
    }

    public void setPlaybackEnded(boolean ended) {
        // The fullscreen and mute icons are hidden whether or not playback has ended.
        replayIcon.setVisibility(ended ? View.VISIBLE : View.GONE);
        fullscreenIcon.setVisibility(View.GONE);
        muteIcon.setVisibility(View.GONE);
        if(listener != null)
            listener.onPlaybackEnded(ended);
    }

    public void notifyFullscreen(boolean expand) {
        if(listener != null)
            listener.onFullscreenChanged(expand);
    }

    public void onCountdownTick(int second) {
        if (listener!=null)
            listener.onCountdownTick(second);
    }

    public android.view.View getControllerView() {
        return this;
    }

    public void setLoadingVisibility(boolean visible) {
        loadingSpinner.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setPlayButtonVisibility(boolean visible) {
        replayIcon.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setProgressVisibility(boolean visible) {
        horizontalProgress.setVisibility(visible ? VISIBLE : GONE);
    }

    /** The playback position: the progress line and the remaining seconds. */
    public void updateProgress(int current, int duration) {
        // A duration of zero or less, such as before the media is prepared, changes nothing. For
        // example, duration 30000 and current 12500 leave 17500 ms, and integer division shows 17,
        // so 17.9 s reads as 17. If current is 31000, the -1 is clamped to 0.
        if (duration > 0) {
            horizontalProgress.setProgress(AdUtils.percentage(duration, current));
            int remaining = Math.max(0, (duration - current) / 1000);
            countdownText.setText(String.valueOf(remaining));
            // The listener gets the remaining seconds on every update, even when the number is
            // unchanged.
            onCountdownTick(remaining);
        }
    }

    /** The video ended: the progress is full, the replay button shows. */
    public void onComplete() {
        // Progress is forced to full whatever the last update was. setPlaybackEnded then shows the
        // replay icon and tells the listener.
        horizontalProgress.setProgress(100);
        loadingSpinner.setVisibility(GONE);
        setPlaybackEnded(true);
    }
}
