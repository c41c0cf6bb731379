package feka.game.coins.home.newuser;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import feka.game.coins.R;

import java.text.DecimalFormat;
import java.util.HashMap;

import to.jp.df.download.ClickAspect;
import to.jp.df.download.JoinPoint;
import to.jp.df.download.JoinPointFactory;
import to.jp.df.download.NewbieRewardsPopEventTask;
import to.jp.df.download.NewbieRewardsPopKeyTask;
import androidx.core.content.ContextCompat;

/**
 * Full-screen pop of a new player's gift (PopupActivity type 10): the prize the server gave after the first
 * rounds, coins (type 1) or diamonds (type 2). The prize is already credited; claim only closes the pop.
 */
public final class NewbieRewardsPop extends RelativeLayout {
    /** Why the pop went away; PopupActivity finishes on any reason but its own. */
    public static final String REASON_CLAIM = "claim";
    public static final String REASON_CLOSE = "close";

    private HashMap<Integer, View> viewCache;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private NewbieRewardsPopListener listener;

    public NewbieRewardsPop(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewbieRewardsPop(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_newbie_rewards_pop, this);
        initWindowParams();
        findViewCached(R.id.iv_pop_close).setOnClickListener(new CloseListener(this));
        findViewCached(R.id.tv_claim).setOnClickListener(new ClaimListener(this));
    }

    public final void setListener(NewbieRewardsPopListener listener) {
        this.listener = listener;
    }

    public final void clearListener() {
        this.listener = null;
    }

    private void initWindowParams() {
        windowManager = (WindowManager) ContextCompat.getSystemService(getContext(), WindowManager.class);
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        layoutParams.height = getResources().getDisplayMetrics().heightPixels;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        layoutParams.gravity = android.view.Gravity.START | android.view.Gravity.TOP;
        layoutParams.format = android.graphics.PixelFormat.TRANSLUCENT;
    }

    /** Shows the gift: rewardType 1 = coins, 2 = diamonds. */
    public final void showReward(int rewardType, float amount) {
        ((ImageView) findViewCached(R.id.iv_reward_icon)).setImageResource(
                rewardType == 2 ? R.drawable.pic_reward_item_diamond : R.drawable.pic_reward_item_coin);
        String value = rewardType == 2 ? String.valueOf((int) amount) : new DecimalFormat("0.##").format(amount);
        ((TextView) findViewCached(R.id.tv_content)).setText(getContext().getString(R.string.board_newbie_reward, value));
        try {
            if (getWindowVisibility() == View.GONE) {
                windowManager.addView(this, layoutParams);
            } else {
                windowManager.updateViewLayout(this, layoutParams);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void close() {
        dismiss(REASON_CLOSE);
    }

    public final void dismiss(String reason) {
        try {
            windowManager.removeViewImmediate(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        NewbieRewardsPopListener current = listener;
        if (current != null) {
            current.onDismiss(reason);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_rotate_infinite);
        findViewCached(R.id.iv_light_bg).startAnimation(animation);
    }

    public View findViewCached(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    public interface NewbieRewardsPopListener {
        void onDismiss(String result);

        void onClaim();
    }

    public static final class ClaimListener implements View.OnClickListener {
        private static JoinPoint.JoinPointSignature joinPoint;
        final NewbieRewardsPop pop;

        static {
            JoinPointFactory factory = new JoinPointFactory("NewbieRewardsPop.java", ClaimListener.class);
            joinPoint = factory.makeStaticPart("method-execution", factory.makeMethodSignature("11", "onClick",
                    "feka.game.coins.home.newuser.NewbieRewardsPop$ClaimListener", "android.view.View", "it", "",
                    "void"), 140);
        }

        ClaimListener(NewbieRewardsPop pop) {
            this.pop = pop;
        }

        public static final void handleClick(ClaimListener listener, View view, JoinPoint point) {
            NewbieRewardsPopListener callback = listener.pop.listener;
            if (callback != null) {
                callback.onClaim();
            }
            listener.pop.dismiss(REASON_CLAIM);
        }

        @Override
        public void onClick(View view) {
            JoinPoint point = JoinPointFactory.makeJoinPoint(joinPoint, this, this, view);
            ClickAspect.getInstance().onClick(
                    new NewbieRewardsPopKeyTask(new Object[]{this, view, point}).linkClosureAndJoinPoint(69648));
        }
    }

    public static final class CloseListener implements View.OnClickListener {
        private static JoinPoint.JoinPointSignature joinPoint;
        final NewbieRewardsPop pop;

        static {
            JoinPointFactory factory = new JoinPointFactory("NewbieRewardsPop.java", CloseListener.class);
            joinPoint = factory.makeStaticPart("method-execution", factory.makeMethodSignature("11", "onClick",
                    "feka.game.coins.home.newuser.NewbieRewardsPop$CloseListener", "android.view.View", "it", "",
                    "void"), 168);
        }

        CloseListener(NewbieRewardsPop pop) {
            this.pop = pop;
        }

        public static final void handleClick(CloseListener listener, View view, JoinPoint point) {
            listener.pop.close();
        }

        @Override
        public void onClick(View view) {
            JoinPoint point = JoinPointFactory.makeJoinPoint(joinPoint, this, this, view);
            ClickAspect.getInstance().onClick(
                    new NewbieRewardsPopEventTask(new Object[]{this, view, point}).linkClosureAndJoinPoint(69648));
        }
    }
}
