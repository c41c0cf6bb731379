/*
 * Repeats a shake animation on one view with a one-second pause between runs. start sets running
 * and plays the animation. Each time the animation ends, the listener posts a delayed restart to
 * the main looper. The restart only happens if running is still true and the view is still
 * attached, so stop, which clears running and the view's animation, ends the loop.
 */
package to.jp.df.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import feka.game.coins.R;

/**
 * ShakeAnimator - 摇晃动画控制器
 */
public final class ShakeAnimator {

    private final View view;
    private final Animation shakeAnimation;
    private final Handler handler;
    /**
     * Written by start and stop and read by the delayed restart posted from onAnimationEnd.
     */
    private boolean running;

    public ShakeAnimator(Context context, View view) {
        Checks.checkParameterNotNull(context, StringDecoder.decode(""));
        this.view = view;
        this.shakeAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_shake);
        this.handler = new Handler(Looper.getMainLooper());

        shakeAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(final Animation animation) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!running) return;
                        View target = view;
                        // Skipping a detached view keeps the loop from restarting on a view that
                        // has left the window.
                        if (target == null || !target.isAttachedToWindow()) return;
                        target.startAnimation(animation);
                    }
                }, 1000);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    public final View getView() {
        return view;
    }

    public final void start() {
        running = true;
        View target = view;
        if (target != null) {
            target.startAnimation(shakeAnimation);
        }
    }

    public final void stop() {
        // Clearing running first means any restart already posted finds false and returns.
        running = false;
        View target = view;
        if (target != null) {
            target.clearAnimation();
        }
    }
}
