/*
 * Shows one reward result: an icon, an amount and an optional multiplier label, plus a scale-in
 * entrance whose duration callers use to time follow-up work. setRewardResult fills in the icon
 * and labels, and playScaleInAnimation shows and animates the whole panel. Both look up children
 * through the same lazily built view cache.
 */
package feka.game.coins.monopoly.tarot.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import feka.game.coins.R;

import java.util.HashMap;

import to.jp.df.download.NumberFormatter;

/**
 * 塔罗牌奖励展示组件。负责抽牌后奖励与倍率的呈现。
 */
public final class TarotPokerRewardView extends ConstraintLayout {

    private final Animation scaleInAnimation;
    private HashMap viewCache;

    public TarotPokerRewardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TarotPokerRewardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Loaded before inflation and reused by every playScaleInAnimation call.
        this.scaleInAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_scale_in_normal);
        LayoutInflater.from(context).inflate(R.layout.view_tarot_poker_reward, this);
        initViews();
        initState();
    }

    private void initViews() {
    }

    private void initState() {
    }

    /**
     * true picks the coin icon and shows "$" plus the float's default text, so 2.5 gives "$2.5"
     * and 3 gives "$3.0". false picks the diamond icon and truncates toward zero before
     * formatting, so 12.9 becomes 12.
     */
    public final void setRewardResult(boolean canReward, float num, float rate) {
        if (canReward) {
            ImageView imgvPokerRewardIcon = (ImageView) findCachedView(R.id.imgv_poker_reward_icon);
            if (imgvPokerRewardIcon != null) {
                imgvPokerRewardIcon.setImageResource(R.drawable.ic_poker_reward_coins);
            }
            String price = "$" + num;
            TextView textView = (TextView) findCachedView(R.id.tv_poker_reward_num);
            if (textView != null) {
                textView.setText(price);
            }
        } else {
            ImageView imgvPokerRewardIcon2 = (ImageView) findCachedView(R.id.imgv_poker_reward_icon);
            if (imgvPokerRewardIcon2 != null) {
                imgvPokerRewardIcon2.setImageResource(R.drawable.ic_poker_reward_diamonds);
            }
            TextView textView2 = (TextView) findCachedView(R.id.tv_poker_reward_num);
            if (textView2 != null) {
                textView2.setText(NumberFormatter.formatNumber((int) num));
            }
        }
        // A positive rate shows its plain float text, so 1.5 becomes "1.5". Zero or a negative
        // rate hides the label as INVISIBLE, which keeps its layout space.
        if (rate > 0) {
            TextView tvPokerRewardRate = (TextView) findCachedView(R.id.tv_poker_reward_rate);
            if (tvPokerRewardRate != null) {
                tvPokerRewardRate.setVisibility(0);
            }
            TextView textView3 = (TextView) findCachedView(R.id.tv_poker_reward_rate);
            if (textView3 != null) {
                textView3.setText(rate + "");
                return;
            }
            return;
        }
        TextView textView4 = (TextView) findCachedView(R.id.tv_poker_reward_rate);
        if (textView4 != null) {
            textView4.setVisibility(4);
        }
    }

    /**
     * Makes the panel visible, attaches and starts the shared animation, and returns its
     * configured duration in milliseconds. TarotPokerPlayView waits that long before reporting the
     * claim.
     */
    public final long playScaleInAnimation() {
        setVisibility(0);
        setAnimation(this.scaleInAnimation);
        startAnimation(this.scaleInAnimation);
        return this.scaleInAnimation.getDuration();
    }

    /**
     * Works like the cache in TarotPokerPlayView: a child that is absent is looked up again on
     * every call.
     */
    public View findCachedView(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(viewId));
        if (view == null) {
            View findViewById = findViewById(viewId);
            this.viewCache.put(Integer.valueOf(viewId), findViewById);
            return findViewById;
        }
        return view;
    }
}
