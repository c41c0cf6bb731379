package com.daltedex.ads.naga.core.view.reward;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltedex.ads.naga.core.AdConfig2;
import com.daltedex.ads.naga.core.AdData2;
import com.daltedex.ads.naga.core.AdSession;
import com.daltedex.ads.naga.core.AdUtils;
import com.daltedex.ads.naga.core.ImageRequest;
import com.daltedex.ads.naga.core.ViewUtils;

import java.util.List;

/**
 * The card a rewarded video shows when it ends: the ad's icon, title, description and call-to-action. Its
 * listener hears a tap on the card, on the button (with the link) and the card being closed.
 */
public class EndCardView extends LinearLayout {

    public interface Listener {
        default void onClosed() {
        }

        default void onActionClick(String url, List<Integer> clickParams) {
        }

        default void onEndCardClick(List<Integer> clickParams) {
        }
    }

    public Listener listener;
    public long lastTouchTime;
    public boolean pageLoaded;
    public List<Integer> clickParams;
    public AdSession session;
    public AdData2 adData;

    public EndCardView(Context context) {
        this(context, null);
    }

    public EndCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(0xE6000000);
    }

    public static Listener getListener(EndCardView view) {
        return view.listener;
    }

    public static long getLastTouchTime(EndCardView view) {
        return view.lastTouchTime;
    }

    public static void setLastTouchTime(EndCardView view, long time) {
        view.lastTouchTime = time;
    }

    public static void setPageLoaded(EndCardView view, boolean loaded) {
        view.pageLoaded = loaded;
    }

    public static List<Integer> getClickParams(EndCardView view) {
        return view.clickParams;
    }

    public void bind(AdSession session, AdData2 adData, Listener listener) {
        this.session = session;
        this.adData = adData;
        this.listener = listener;
        removeAllViews();
        AdConfig2 config = adData == null ? null : adData.config;
        if (config == null) {
            return;
        }
        Context context = getContext();
        int icon = AdUtils.dpToPxInt(64, context);
        ImageView iconView = new ImageView(context);
        addView(iconView, new LayoutParams(icon, icon));
        ImageRequest request = AdUtils.createTracker(context);
        request.url = config.iconUrl;
        request.into(iconView);
        TextView title = new TextView(context);
        title.setTextColor(0xFFFFFFFF);
        title.setTextSize(18);
        title.setText(config.title);
        addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        TextView description = new TextView(context);
        description.setTextColor(0xB3FFFFFF);
        description.setText(config.description);
        addView(description, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        Button cta = new Button(context);
        cta.setText(config.buttonText);
        cta.setOnClickListener(v -> {
            if (this.listener != null) {
                this.listener.onActionClick(null, clickParams);
            }
        });
        addView(cta, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setOnClickListener(v -> {
            if (this.listener != null) {
                this.listener.onEndCardClick(clickParams);
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastTouchTime = System.currentTimeMillis();
            clickParams = ViewUtils.getTouchRegions(this, event);
        }
        return super.dispatchTouchEvent(event);
    }

    public void release() {
        listener = null;
        setVisibility(View.GONE);
    }
}
