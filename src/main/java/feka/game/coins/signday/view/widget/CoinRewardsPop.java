/*
 * Coin-reward pop-up shown as a standalone overlay through the WindowManager rather than inside a
 * layout. Construction inflates the layout, prepares full-screen window parameters and wires the
 * close and claim taps to the two click-listener classes. showCoins fills in the amount and adds
 * or refreshes the window view. removeView takes it off again and reports onDismiss to the
 * Listener set with setListener.
 */
package feka.game.coins.signday.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daltedex.business.bbase;

import feka.game.coins.R;

import java.util.HashMap;

import kotlin.TypeCastException;

import to.jp.df.download.ConstructorMarker;
import to.jp.df.download.StringDecoder;
import androidx.core.content.ContextCompat;

public final class CoinRewardsPop extends RelativeLayout {
    private int screenHeight;
    private int screenWidth;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private CoinRewardsPop.Listener listener;
    /**
     * Created lazily by getCachedView. It maps layout ids to child views so repeated lookups skip
     * findViewById.
     */
    private HashMap<Integer, View> viewCache;

    public CoinRewardsPop(Context context, AttributeSet attrs, int defStyleAttr, int mask, ConstructorMarker marker) {
        // Bit 4 of mask means no defStyleAttr was given. The two-argument constructor passes mask
        // 4, so defStyleAttr becomes 0.
        this(context, attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public CoinRewardsPop(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflation must come first, because initListeners looks up children by id and would find
        // none before the layout is attached.
        LayoutInflater.from(context).inflate(R.layout.layout_coin_rewards_pop, (ViewGroup)this);
        this.initWindowParams();
        this.initListeners();
    }

    public final void setListener(CoinRewardsPop.Listener listener) {
        this.listener = listener;
    }

    // Full-screen overlay parameters for showing the pop through the WindowManager
    private final void initWindowParams() {
        // Screen size is read only once, here. With no context, nothing is built and windowManager
        // stays null, so showCoins and removeView then skip every window call.
        Context context = this.getContext();
        if (context != null) {
            this.screenWidth = this.getContext().getResources().getDisplayMetrics().widthPixels;
            this.screenHeight = this.getContext().getResources().getDisplayMetrics().heightPixels;
            Object systemService = ContextCompat.getSystemService(this.getContext(), WindowManager.class);
            if (systemService == null) {
                // A missing WindowManager service ends construction with an exception instead of
                // leaving windowManager null.
                throw new TypeCastException(StringDecoder.decode(""));
            } else {
                this.windowManager = (WindowManager)systemService;
                this.layoutParams = new WindowManager.LayoutParams();
                WindowManager.LayoutParams params = this.layoutParams;
                if (params != null) {
                    params.type = 1003;
                }

                params = this.layoutParams;
                if (params != null) {
                    params.x = 0;
                }

                params = this.layoutParams;
                if (params != null) {
                    params.y = 0;
                }

                params = this.layoutParams;
                if (params != null) {
                    params.width = this.screenWidth;
                }

                params = this.layoutParams;
                if (params != null) {
                    params.height = this.screenHeight;
                }

                params = this.layoutParams;
                if (params != null) {
                    params.flags = '\u0108';
                }

                params = this.layoutParams;
                if (params != null) {
                    params.gravity = 8388659;
                }

                params = this.layoutParams;
                if (params != null) {
                    params.format = -2;
                }

            }
        }
    }

    private final void initListeners() {
        // Either child may be missing from the layout. A missing view simply gets no listener
        // instead of causing a failure.
        ImageView ivClose = (ImageView)this.getCachedView(R.id.iv_coins_pop_close);
        if (ivClose != null) {
            ivClose.setOnClickListener((OnClickListener)(new CoinRewardsPop$CloseClickListener(this)));
        }

        TextView tvClaim = (TextView)this.getCachedView(R.id.tv_coins_claim);
        if (tvClaim != null) {
            tvClaim.setOnClickListener((OnClickListener)(new CoinRewardsPop$ClaimClickListener(this)));
        }

    }

    public final void showCoins(float coins) {
        // String.valueOf on a float keeps the decimal part, so 5 coins show as 5.0 inside the
        // sign_day_rewards_coins format string.
        String coinsString = String.valueOf(coins);
        TextView tvCoins = (TextView)this.getCachedView(R.id.tv_coins_rewards);
        if (tvCoins != null) {
            tvCoins.setText((CharSequence)bbase.getAppContext().getString(R.string.sign_day_rewards_coins, new Object[]{coinsString}));
        }

        // When the window visibility is not 8, the pop is treated as already in the window and
        // only its layout is refreshed; otherwise it is added. Failures from either call are
        // printed and swallowed.
        if (this.getWindowVisibility() != 8) {
            try {
                WindowManager manager = this.windowManager;
                if (manager != null) {
                    manager.updateViewLayout((View)this, (ViewGroup.LayoutParams)this.layoutParams);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                WindowManager manager = this.windowManager;
                if (manager != null) {
                    manager.addView((View)this, (ViewGroup.LayoutParams)this.layoutParams);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * type is only forwarded unchanged to Listener.onDismiss. Removal errors, such as the view not
     * being in the window, are printed and ignored.
     */
    public final void removeView(String type) {
        try {
            WindowManager manager = this.windowManager;
            if (manager != null) {
                manager.removeViewImmediate((View)this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // y is set to 0 and then copied into x, so both offsets end at 0 before the next
        // showCoins.
        WindowManager.LayoutParams params = this.layoutParams;
        if (params != null) {
            params.y = 0;
        }

        params = this.layoutParams;
        if (params != null) {
            WindowManager.LayoutParams current = this.layoutParams;
            Integer y = current != null ? current.y : null;
            params.x = y;
        }

        // onDismiss fires after every removeView call when a listener is set, whether or not the
        // view was really in the window.
        CoinRewardsPop.Listener currentListener = this.listener;
        if (currentListener != null) {
            currentListener.onDismiss(type);
        }

    }

    /**
     * After this call neither onClaim nor onDismiss reaches the old listener, but the close and
     * claim taps still remove the pop.
     */
    public final void clearListener() {
        this.listener = (CoinRewardsPop.Listener)null;
    }

    public final void dismiss() {
        this.removeView(StringDecoder.decode(""));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.startRotateAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    // Gives the click listeners access to the current listener
    public static final CoinRewardsPop.Listener getListener(CoinRewardsPop pop) {
        return pop.listener;
    }

    public interface Listener {
        void onClaim();

        void onDismiss(String type);
    }

    private final void startRotateAnimation() {
        AnimationUtils.loadAnimation(this.getContext(), R.anim.anim_rotate_infinite);
    }

    public CoinRewardsPop(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 4, (ConstructorMarker)null);
    }

    // Looks up a child view by id and caches the result
    public View getCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }
        View view = this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }
}
