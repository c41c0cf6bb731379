/*
 * Shows a diamond reward popup as its own full-screen window through WindowManager rather than
 * inside a parent layout. The constructor inflates the layout, prepares the window manager and
 * layout params, and wires the close and claim buttons. showWinAmount writes the amount and then
 * adds or refreshes the window, dismiss removes it and reports to the Listener, and each attach
 * starts the spinning light.
 */
package feka.game.coins.lottery.view.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daltedex.business.bbase;

import feka.game.coins.R;

import java.util.HashMap;

import to.jp.df.download.ConstructorMarker;
import to.jp.df.download.StringDecoder;
import androidx.core.content.ContextCompat;

public final class DiamondRewardsPop extends RelativeLayout {
    /**
     * Static accessor that lets the separate click listener classes reach the private listener
     * field.
     */
    public static final Listener getListener(DiamondRewardsPop pop) {
        return pop.listener;
    }

    private HashMap viewCache;
    /**
     * Stays null if the context was null at construction, which turns the window steps in
     * showWinAmount and dismiss into no-ops.
     */
    private WindowManager windowManager;
    private int screenWidth;
    private int screenHeight;
    private WindowManager.LayoutParams layoutParams;
    private Listener listener;

    public final void setListener(Listener l) {
        this.listener = l;
    }

    /**
     * Bit 4 of the mask replaces defStyleAttr with 0: a call with style 5 and mask 4 gives style
     * 0, while mask 0 keeps 5.
     */
    public DiamondRewardsPop(Context context, AttributeSet attrs, int defStyleAttr, int defaultsMask, ConstructorMarker marker) {
        this(context, attrs, (defaultsMask & 4) != 0 ? 0 : defStyleAttr);
    }

    public DiamondRewardsPop(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation has to come before initListeners, which looks up the close and claim views
        // inside this layout.
        LayoutInflater.from(context).inflate(R.layout.layout_diamond_rewards_pop, this);
        this.initWindowParams();
        this.initListeners();
    }

    private final void initWindowParams() {
        if(this.getContext() != null) {
            Context context = this.getContext();
            Resources resources = context.getResources();
            this.screenWidth = resources.getDisplayMetrics().widthPixels;
            context = this.getContext();
            resources = context.getResources();
            this.screenHeight = resources.getDisplayMetrics().heightPixels;
            this.windowManager = (WindowManager)ContextCompat.getSystemService(this.getContext(), WindowManager.class);
            this.layoutParams = new WindowManager.LayoutParams();
            WindowManager.LayoutParams params = this.layoutParams;
            if(params != null) {
                // 1003 is TYPE_APPLICATION_ATTACHED_DIALOG, a sub-window type.
                params.type = 1003;
            }

            params = this.layoutParams;
            if(params != null) {
                params.x = 0;
            }

            params = this.layoutParams;
            if(params != null) {
                params.y = 0;
            }

            params = this.layoutParams;
            if(params != null) {
                params.width = this.screenWidth;
            }

            params = this.layoutParams;
            if(params != null) {
                params.height = this.screenHeight;
            }

            params = this.layoutParams;
            if(params != null) {
                // 264 is FLAG_NOT_FOCUSABLE (8) plus FLAG_LAYOUT_IN_SCREEN (256), so the window
                // takes no key focus and is laid out against the whole screen.
                params.flags = 264;
            }

            params = this.layoutParams;
            if(params != null) {
                // 8388659 is Gravity.TOP | Gravity.START, so x and y count from the top-left
                // corner.
                params.gravity = 8388659;
            }

            params = this.layoutParams;
            if(params != null) {
                // -2 is PixelFormat.TRANSLUCENT, letting transparent parts of the popup show what
                // lies beneath.
                params.format = -2;
            }
        }
    }

    private final void initListeners() {
        ImageView closeView = (ImageView)this.findViewCached(R.id.iv_pop_close);
        if(closeView != null) {
            closeView.setOnClickListener(new DiamondRewardsPop$CloseListener(this));
        }

        TextView claimView = (TextView)this.findViewCached(R.id.tv_claim);
        if(claimView != null) {
            claimView.setOnClickListener(new DiamondRewardsPop$ClaimListener(this));
        }

    }

    public final void showWinAmount(float amount) {
        // The cast truncates toward zero: 12.9 shows as "12".
        String amountText = String.valueOf((int)amount);
        TextView contentView = (TextView)this.findViewCached(R.id.tv_content);
        if(contentView != null) {
            // Text is built from the global bbase context rather than this view's context, with
            // the amount as the format argument.
            contentView.setText(bbase.context().getString(R.string.lottery_win_accout, amountText));
        }

        // A view that is not attached yet reports GONE, so it is added; otherwise its layout is refreshed
        if(this.getWindowVisibility() != View.GONE) {
            try {
                WindowManager manager = this.windowManager;
                if(manager != null) {
                    manager.updateViewLayout(this, this.layoutParams);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                WindowManager manager = this.windowManager;
                if(manager != null) {
                    manager.addView(this, this.layoutParams);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Removal errors, such as the view not being attached, are caught and printed, so a repeated
     * dismiss still reaches onDismiss.
     */
    public final void dismiss(String reason) {
        try {
            WindowManager manager = this.windowManager;
            if(manager != null) {
                manager.removeViewImmediate(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Resets the window position for the next show: y becomes 0 and x is then copied from y,
        // so both end at 0.
        WindowManager.LayoutParams params = this.layoutParams;
        if(params != null) {
            params.y = 0;
        }

        if(params != null) {
            params.x = params != null?params.y:null;
        }

        // The listener is kept after dismiss; only clearListener drops it.
        Listener current = this.listener;
        if(current != null) {
            current.onDismiss(reason);
        }

    }

    public final void clearListener() {
        this.listener = null;
    }

    public final void close() {
        this.dismiss(StringDecoder.decode(""));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Starting here means the light restarts each time the popup is added to the window again.
        this.startLightAnimation();
    }

    private final void startLightAnimation() {
        Animation animation = AnimationUtils.loadAnimation(this.getContext(), R.anim.anim_rotate_infinite);
        ImageView lightView = (ImageView)this.findViewCached(R.id.iv_light_bg);
        if(lightView != null) {
            lightView.setAnimation(animation);
        }

        lightView = (ImageView)this.findViewCached(R.id.iv_light_bg);
        if(lightView != null) {
            lightView.startAnimation(animation);
        }

    }

    public DiamondRewardsPop(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 4, null);
    }

    /**
     * Looks up a child by id once and serves later calls from viewCache; the int id is boxed to an
     * Integer key.
     */
    public View findViewCached(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            // A null result is stored too, but get then returns null again, so a missing id is
            // searched anew on each call.
            viewCache.put(id, view);
        }
        return view;
    }

    public interface Listener {
        void onClaim();

        void onDismiss(String reason);
    }
}
