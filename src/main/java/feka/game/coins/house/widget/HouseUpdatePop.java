/*
 * Shows a full-screen popup for house upgrade steps, attached straight to the WindowManager rather
 * than placed inside a layout. Construction inflates the layout, works out screen-sized window
 * parameters and wires the close and OK buttons. updateStep then adds the window or updates it,
 * and sets the icon and subtitle for steps 1 to 3. hideWithReason removes the window, resets its
 * offsets and forwards the reason to the dismiss listener, which stays registered until
 * clearDismissListener. Child views are looked up once and kept in viewCache.
 */
package feka.game.coins.house.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import feka.game.coins.R;

import java.util.HashMap;

import kotlin.TypeCastException;

import to.jp.df.download.Checks;
import to.jp.df.download.ConstructorMarker;
import to.jp.df.download.StringDecoder;
import androidx.core.content.ContextCompat;

public final class HouseUpdatePop extends LinearLayout {
    /**
     * Created by initWindowParams; hideWithReason resets its x and y so the next show starts at
     * offset 0,0.
     */
    private WindowManager.LayoutParams layoutParams;
    /**
     * Stays null if getContext() returned null during construction, and then updateStep and
     * hideWithReason skip every window call.
     */
    private WindowManager windowManager;
    private DismissListener dismissListener;
    /**
     * Read once from the display metrics at construction and never written again, so the window
     * keeps that size if the display changes.
     */
    private int screenHeight;
    private int screenWidth;
    private HashMap viewCache;

    public HouseUpdatePop(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, ConstructorMarker marker) {
        // Bit 4 in mask means defStyleAttr was not supplied, so 0 is used instead; the
        // two-argument constructor passes mask 4 and so always gets style 0.
        this(context, attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public HouseUpdatePop(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        Checks.checkParameterNotNull(context, StringDecoder.decode(""));
        // Inflation must come before setupClickListeners, because the listeners are attached to
        // views from this layout.
        LayoutInflater.from(context).inflate(R.layout.layout_house_update_pop, this);
        initWindowParams();
        setupClickListeners();
    }

    private void initWindowParams() {
        // With no context nothing is computed, which leaves windowManager and layoutParams null.
        if (getContext() == null) {
            return;
        }
        Context context = getContext();
        Checks.checkExpressionNotNull(context, StringDecoder.decode(""));
        Resources resources = context.getResources();
        Checks.checkExpressionNotNull(resources, StringDecoder.decode(""));
        int width = resources.getDisplayMetrics().widthPixels;
        this.screenWidth = width;
        Context context2 = getContext();
        Checks.checkExpressionNotNull(context2, StringDecoder.decode(""));
        Resources resources2 = context2.getResources();
        Checks.checkExpressionNotNull(resources2, StringDecoder.decode(""));
        int height = resources2.getDisplayMetrics().heightPixels;
        this.screenHeight = height;
        Object systemService = ContextCompat.getSystemService(getContext(), WindowManager.class);
        // Construction fails with TypeCastException when no window service is available, instead
        // of leaving the popup half configured.
        if (systemService == null) {
            throw new TypeCastException(StringDecoder.decode(""));
        }
        this.windowManager = (WindowManager) systemService;
        this.layoutParams = new WindowManager.LayoutParams();
        WindowManager.LayoutParams layoutParams = this.layoutParams;
        if (layoutParams != null) {
            layoutParams.type = 1003;
        }
        WindowManager.LayoutParams layoutParams2 = this.layoutParams;
        if (layoutParams2 != null) {
            layoutParams2.x = 0;
        }
        WindowManager.LayoutParams layoutParams3 = this.layoutParams;
        if (layoutParams3 != null) {
            layoutParams3.y = 0;
        }
        WindowManager.LayoutParams layoutParams4 = this.layoutParams;
        if (layoutParams4 != null) {
            // Width and height copy the full display size taken above; for example, a 1080x2340
            // display gives a 1080x2340 window.
            layoutParams4.width = this.screenWidth;
        }
        WindowManager.LayoutParams layoutParams5 = this.layoutParams;
        if (layoutParams5 != null) {
            layoutParams5.height = this.screenHeight;
        }
        WindowManager.LayoutParams layoutParams6 = this.layoutParams;
        if (layoutParams6 != null) {
            layoutParams6.flags = 264;
        }
        WindowManager.LayoutParams layoutParams7 = this.layoutParams;
        if (layoutParams7 != null) {
            layoutParams7.gravity = 8388659;
        }
        WindowManager.LayoutParams layoutParams8 = this.layoutParams;
        if (layoutParams8 != null) {
            layoutParams8.format = -2;
        }
    }

    public final void updateStep(int step) {
        // Update the window if already shown, otherwise attach it
        if (getWindowVisibility() != View.GONE) {
            // A view that is not attached reports GONE here, so the first call takes the addView
            // branch and later calls only refresh the layout.
            try {
                WindowManager windowManager = this.windowManager;
                if (windowManager != null) {
                    windowManager.updateViewLayout(this, this.layoutParams);
                }
            } catch (Exception e) {
                // Failures are printed and swallowed, so the icon and subtitle below are still
                // updated even when the window call failed.
                e.printStackTrace();
            }
        } else {
            try {
                WindowManager windowManager2 = this.windowManager;
                if (windowManager2 != null) {
                    windowManager2.addView(this, this.layoutParams);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Steps 2 and 3 share the speed-up subtitle and differ only in the icon; any other step
        // leaves the current icon and text as they are.
        if (step == 1) {
            ((ImageView) findCachedView(R.id.imgv_house_update_icon)).setImageResource(R.drawable.img_house_update_first);
            TextView textView = (TextView) findCachedView(R.id.tv_house_update_subtitle);
            Checks.checkExpressionNotNull(textView, StringDecoder.decode(""));
            textView.setText(getContext().getString(R.string.house_upgrade_subtitle));
        } else if (step == 2) {
            ((ImageView) findCachedView(R.id.imgv_house_update_icon)).setImageResource(R.drawable.img_house_update_two);
            TextView textView2 = (TextView) findCachedView(R.id.tv_house_update_subtitle);
            Checks.checkExpressionNotNull(textView2, StringDecoder.decode(""));
            textView2.setText(getContext().getString(R.string.house_rate_speed_up));
        } else if (step == 3) {
            ((ImageView) findCachedView(R.id.imgv_house_update_icon)).setImageResource(R.drawable.img_house_update_three);
            TextView textView3 = (TextView) findCachedView(R.id.tv_house_update_subtitle);
            Checks.checkExpressionNotNull(textView3, StringDecoder.decode(""));
            textView3.setText(getContext().getString(R.string.house_rate_speed_up));
        }
    }

    public final void hideWithReason(String str) {
        Checks.checkParameterNotNull(str, StringDecoder.decode(""));
        // Any exception from the removal is printed, and the offset reset and the listener call
        // below still run.
        try {
            WindowManager windowManager = this.windowManager;
            if (windowManager != null) {
                windowManager.removeViewImmediate(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        WindowManager.LayoutParams layoutParams = this.layoutParams;
        if (layoutParams != null) {
            layoutParams.y = 0;
        }
        WindowManager.LayoutParams layoutParams2 = this.layoutParams;
        if (layoutParams2 != null) {
            // x takes the value of y, which was just set to 0, so both offsets end at 0.
            layoutParams2.x = layoutParams2 != null ? layoutParams2.y : null;
        }
        DismissListener dismissListener = this.dismissListener;
        if (dismissListener != null) {
            // The listener is called even when removal failed. It is not cleared afterwards, so a
            // later hide notifies it again.
            dismissListener.onDismiss(str);
        }
    }

    /**
     * Each listener holds this popup so that its handleClick can call hideWithReason on it.
     */
    private final void setupClickListeners() {
        ((ImageView) findCachedView(R.id.imgv_house_update_close)).setOnClickListener(new CloseClickListener(this));
        ((TextView) findCachedView(R.id.tv_house_ok)).setOnClickListener(new OkClickListener(this));
    }

    public final void setListener(DismissListener dismissListener) {
        Checks.checkParameterNotNull(dismissListener, StringDecoder.decode(""));
        // Replaces any earlier listener, because only one is kept.
        this.dismissListener = dismissListener;
    }

    public final void clearDismissListener() {
        this.dismissListener = null;
    }

    public final void hide() {
        hideWithReason(StringDecoder.decode(""));
    }

    public HouseUpdatePop(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, null);
    }

    /**
     * On the first call for an id, findViewById runs and its result goes into the map; later calls
     * return the stored view. A null result is stored as well, but get then returns null again, so
     * that id is searched on every call.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    /**
     * Receives the string given to hideWithReason after the popup's window removal has been
     * attempted.
     */
    public interface DismissListener {
        void onDismiss(String reason);
    }
}
