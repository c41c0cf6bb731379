/*
 * Base frame for native ad templates. setPlacement, setStyle and setListener fill in state, then
 * inflateLayout inflates the template, binds the title, description, icon, close and CTA views and
 * picks click handlers; subclasses supply the media area through bindContainer. On attach,
 * adData.config.closeDelay decides whether the close button is hidden, shown at once or shown
 * later, and detaching cancels that task and unregisters the download tracker. setPlacement must
 * come before inflateLayout or attaching, since both read adData, and setColorConfig affects only
 * views that have been inflated.
 */
package com.daltedex.ads.naga.core;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.graphics.drawable.DrawableCompat;

import com.daltedex.ads.naga.ExpressColorConfig;
import com.daltedex.ads.naga.R;

public abstract class ColorConfigurableView extends FrameLayout {

    /**
     * Close, playback-end and action events cast this to DislikeCallbackAdapter to reach its
     * ExpressTemplateView2 owner.
     */
    public TemplateListener listener;

    public AdSession placement;

    public AdData2 adData;

    /**
     * 0 makes the whole inflated frame clickable; 2 makes the title and description clickable
     * instead.
     */
    public int style;

    public Context context;

    public TextView descView;

    public TextView titleView;

    public ImageView iconView;

    public ImageView closeButton;

    public ProgressTextView ctaButton;

    /**
     * Set by onActionTriggered, and by onPlaybackEnded for ads that are not interactive downloads.
     */
    public boolean dismissed;

    /** The view left the screen: no more animations. */
    public boolean inactive;

    /**
     * Created only for interactive download ads; otherwise it stays null and onDetachedFromWindow
     * skips it.
     */
    public AppDownloadTracker ctaTimer;

    public ColorConfigurableView(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    public int layoutType;

    public View.OnClickListener defaultClickListener = new DefaultClickListener(this);

    /**
     * Posted on the main thread after closeDelay by onAttachedToWindow and removed in
     * onDetachedFromWindow.
     */
    public Runnable refreshTask = new ShowCloseButtonTask(this);

    /**
     * Every layoutType yields the same layout resource.
     */
    private int getLayout() {

        int layout;
        switch (layoutType) {
            case 1:
                layout = R.layout.__naga__ne_t0;
                return layout;
            default:
                layout = R.layout.__naga__ne_t0;
                return layout;
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A negative delay hides the close button, 0 shows it at once, and for example 3000 posts
        // refreshTask with that delay.
        long delay = adData.config.closeDelay;
        if (delay < 0) {
            closeButton.setVisibility(View.GONE);
        } else if (delay == 0) {
            closeButton.setVisibility(View.VISIBLE);
        } else {
            MainThreadHelper.postDelayed(refreshTask, delay);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removing the task keeps it from touching the close button once the view is detached.
        MainThreadHelper.removeCallbacks(refreshTask);
        if (ctaTimer != null) {
            ctaTimer.unregister();
        }
    }

    public ColorConfigurableView setListener(TemplateListener listener) {
        this.listener = listener;
        return this;
    }

    public ColorConfigurableView setStyle(int style) {
        this.style = style;
        return this;
    }

    public ColorConfigurableView setPlacement(AdSession placement) {
        this.placement = placement;
        this.adData = placement.creative;
        return this;
    }

    public abstract void bindContainer(@NonNull FrameLayout mainContainer);

    public void onCloseRequested() {
        if (listener != null) {
            ((DislikeCallbackAdapter) listener).owner.close();
        }
    }

    public ColorConfigurableView inflateLayout(int layoutType) {
        this.layoutType = layoutType;
        int layout = getLayout();
        if (layout == 0) {
            return this;
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        // With this frame as root, inflate attaches the layout and returns this frame, so the
        // style 0 listener below goes on the whole template.
        View view = inflater.inflate(layout, this);
        if (style == 0) {
            view.setOnClickListener(defaultClickListener);
        }
        FrameLayout mainContainer = view.findViewById(R.id.mainContainerFl);
        // bindContainer runs before the text and button views are looked up, so those fields are
        // still null inside it.
        bindContainer(mainContainer);
        descView = view.findViewById(R.id.descTv);
        descView.setText(adData.config.description);
        if (style == 2) {
            descView.setOnClickListener(defaultClickListener);
        }
        closeButton = view.findViewById(R.id.closeBtn);
        closeButton.setOnClickListener(new DislikeClickListener(this));
        titleView = view.findViewById(R.id.titleTv);
        if (style == 2) {
            titleView.setOnClickListener(defaultClickListener);
        }
        titleView.setText(adData.config.title);
        iconView = view.findViewById(R.id.adIcon);
        ctaButton = view.findViewById(R.id.cta);
        ctaButton.setText(adData.config.buttonText);

        AdConfig2 config = adData.config;
        // Interactive means interactionType 1 to 3 and a non-empty downloadUrl; for example, type
        // 2 with an empty URL gets defaultClickListener.
        boolean interactive = config.interactionType > 0 && config.interactionType <= 3 && !TextUtils.isEmpty(config.downloadUrl);
        if (interactive) {
            ctaTimer = new AppDownloadTracker(context, ctaButton, placement);
            ctaButton.setOnClickListener(new TemplateClickListener(this));
        } else {
            ctaButton.setOnClickListener(defaultClickListener);
        }
        return this;
    }

    public static ImageView getCloseButton(ColorConfigurableView owner) {
        return owner.closeButton;
    }

    public static AppDownloadTracker getCtaTimer(ColorConfigurableView owner) {
        return owner.ctaTimer;
    }

    /**
     * ctaStart and ctaEnd set the CTA progress range. The icon is tinted with the description
     * color. Each drawable is mutated before tinting so that its shared state is not changed.
     */
    public void setColorConfig(ExpressColorConfig color) {
        if ( ctaButton != null) {
            ctaButton.setProgressWithRange(color.ctaStart, color.ctaEnd);
            ctaButton.setTextColor(color.ctaText);
        }
        if ( titleView != null) {
            titleView.setTextColor(color.title);
        }
        if ( descView != null) {
            descView.setTextColor(color.desc);
        }
        if (closeButton!= null ) {
            Drawable closeButtonDrawable = closeButton.getDrawable();
            int color1 = color.close;
            Drawable wrappedDrawable = DrawableCompat.wrap(closeButtonDrawable.mutate());
            DrawableCompat.setTint(wrappedDrawable, color1);
            closeButton.setImageDrawable(wrappedDrawable);
        }
        if (iconView != null) {
            Drawable iconButtonDrawable = iconView.getDrawable();
            Drawable wrappedDrawable = DrawableCompat.wrap(iconButtonDrawable.mutate());
            int color1 = color.desc;
            DrawableCompat.setTint(wrappedDrawable, color1);
            iconView.setImageDrawable(wrappedDrawable);
        }
        setBackgroundColor(color.templateBackground);
    }

    /**
     * Only non-interactive ads are marked dismissed here; the owner then schedules its dismiss
     * using the closeDelay from its own ad data.
     */
    public void onPlaybackEnded() {
        AdConfig2 config = adData.config;
        boolean interactive = config.interactionType > 0 && config.interactionType <= 3 && !TextUtils.isEmpty(config.downloadUrl);
        if (!interactive) {
            dismissed = true;
        }
        if (listener != null) {
            ExpressTemplateView2 owner = ((DislikeCallbackAdapter) listener).owner;
            owner.scheduleDismiss(ExpressTemplateView2.getAdData(owner).config.closeDelay);
        }
    }

    /**
     * Marks the view dismissed before handing the source string to the owner's handleAction.
     */
    public void onActionTriggered(String source) {
        this.dismissed = true;
        if (listener != null) {
            ((DislikeCallbackAdapter) listener).owner.handleAction(source);
        }
    }
}
