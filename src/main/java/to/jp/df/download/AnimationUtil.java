/*
 * Helpers for animating and laying out views on an Android screen. showPopup loads a scale-in
 * animation, sets and starts it on a view, then posts a runnable on that same view, delayed by the
 * animation's duration. hidePopup does the same with a scale-out animation, and its runnable also
 * hides the view and runs a required callback. Both runnables check the activity before acting.
 * forEachNonNull walks an array by index and skips nulls. updateLayoutParams lets a block edit a
 * view's ConstraintLayout params in place and then writes them back.
 */
package to.jp.df.download;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.constraintlayout.widget.ConstraintLayout;

import feka.game.coins.R;

public final class AnimationUtil {
    /**
     * Calls action with each non-null view and its array index; the index also counts null slots,
     * so for [a, null, b] the action sees (a, 0) and (b, 2).
     */
    public static final void forEachNonNull(Activity activity, View[] views, Function2<? super View, ? super Integer, Unit> action) {
        Intrinsics.checkParameterIsNotNull(activity, StringDecoder.decode(""));
        Intrinsics.checkParameterIsNotNull(views, StringDecoder.decode(""));
        Intrinsics.checkParameterIsNotNull(action, StringDecoder.decode(""));
        int index = 0;
        View[] items = views;
        int count = views.length;

        for (int i = 0; i < count; ++i) {
            View item = items[i];
            View it = item;
            // The index is taken before the null check, so positions stay aligned with array slots
            // even when entries are skipped.
            int position = index++;
            if (item != null) {
                action.invoke(it, position);
            }
        }

    }

    /**
     * onFinish may be null. When target is null the animation is loaded but nothing is started or
     * posted, so onFinish never runs.
     */
    public static final void showPopup(final Activity activity, View target, final Function0<Unit> onFinish) {
        Intrinsics.checkParameterIsNotNull(activity, StringDecoder.decode(""));
        Animation anim = AnimationUtils.loadAnimation((Context) activity, R.anim.anim_scale_in_popup);
        if (target != null) {
            target.setAnimation(anim);
        }

        if (target != null) {
            target.startAnimation(anim);
        }

        if (target != null) {
            // Calls onFinish once the animation is over, unless the activity is gone.
            Runnable runnable = new Runnable() {
                @Override
                public final void run() {
                    if (!activity.isFinishing() && !activity.isDestroyed()) {
                        Function0 callback = onFinish;
                        if (callback != null) {
                            Unit result = (Unit) callback.invoke();
                        }

                    }
                }
            };
            Intrinsics.checkExpressionValueIsNotNull(anim, StringDecoder.decode(""));
            // Posting on target runs the runnable on that view's handler once the animation's
            // duration in milliseconds has passed.
            target.postDelayed(runnable, anim.getDuration());
        }

    }

    /**
     * When mask has the bit of value 2 set, onFinish is replaced with null before delegating, so a
     * caller can leave out the callback by flag; no other bit of mask is read.
     */
    public static void showPopup(Activity activity, View target, Function0 onFinish, int mask, Object marker) {
        if ((mask & 2) != 0) {
            onFinish = (Function0) null;
        }

        showPopup(activity, target, onFinish);
    }

    /** The callers' form without a callback. */
    public static final void showPopup(Activity activity, View target) {
        showPopup(activity, target, null);
    }

    /**
     * Unlike showPopup, onFinish is required here because the delayed runnable invokes it without
     * a null check.
     */
    public static final void hidePopup(final Activity activity, final View view, final Function0<Unit> onFinish) {
        Intrinsics.checkParameterIsNotNull(activity, StringDecoder.decode(""));
        Intrinsics.checkParameterIsNotNull(onFinish, StringDecoder.decode(""));
        Animation anim = AnimationUtils.loadAnimation((Context) activity, R.anim.anim_scale_out_popup);
        if (view != null) {
            view.setAnimation(anim);
        }

        if (view != null) {
            view.startAnimation(anim);
        }

        if (view != null) {
            // Hides the view and calls onFinish once the animation is over, unless the activity is gone.
            Runnable runnable = new Runnable() {
                @Override
                public final void run() {
                    if (!activity.isFinishing() && !activity.isDestroyed()) {
                        view.setVisibility(8);
                        onFinish.invoke();
                        // Called after onFinish so that any activity start or finish it triggered
                        // plays with no enter or exit animation.
                        activity.overridePendingTransition(0, 0);
                    }
                }
            };
            Intrinsics.checkExpressionValueIsNotNull(anim, StringDecoder.decode(""));
            view.postDelayed(runnable, anim.getDuration());
        }

    }

    /**
     * Does nothing when the view's params are not ConstraintLayout.LayoutParams, including when
     * they are null. Otherwise the block mutates that same params object, and setLayoutParams
     * reapplies it so the view is laid out again.
     */
    public static final void updateLayoutParams(View view, Function1<? super ConstraintLayout.LayoutParams, Unit> block) {
        Intrinsics.checkParameterIsNotNull(view, StringDecoder.decode(""));
        Intrinsics.checkParameterIsNotNull(block, StringDecoder.decode(""));
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (!(layoutParams instanceof ConstraintLayout.LayoutParams)) {
            layoutParams = null;
        }

        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) layoutParams;
        ConstraintLayout.LayoutParams it = params;
        if (params != null) {
            block.invoke(it);
            view.setLayoutParams((ViewGroup.LayoutParams) it);
        }
    }
}
