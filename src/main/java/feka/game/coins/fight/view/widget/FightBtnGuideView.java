/*
 * An image view showing a guide graphic that fades in and bobs up and down when made visible, and
 * fades out when hidden. setVisible animates only when the flag actually changes. Repeated calls
 * with the same value therefore restart nothing.
 */
package feka.game.coins.fight.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.TranslateAnimation;

import androidx.appcompat.widget.AppCompatImageView;

import feka.game.coins.R;

import to.jp.df.download.Checks;
import to.jp.df.download.ConstructorMarker;
import to.jp.df.download.DeviceInfo2;
import to.jp.df.download.StringDecoder;

public final class FightBtnGuideView extends AppCompatImageView {
    private boolean visible;

    public FightBtnGuideView(Context context) {
        this(context, null, 0, 6, null);
    }

    public FightBtnGuideView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, null);
    }

    public FightBtnGuideView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        Checks.checkNotNullParameter(context, StringDecoder.decode(""));
        setImageResource(R.drawable.ic_fight_btn_guide);
    }

    // Falls back to defaults for the arguments flagged in the mask.
    public FightBtnGuideView(Context context, AttributeSet attributeSet, int i, int i2, ConstructorMarker constructorMarker) {
        this(context, (i2 & 2) != 0 ? null : attributeSet, (i2 & 4) != 0 ? 0 : i);
    }

    public final boolean getVisible() {
        return this.visible;
    }

    public final void setVisible(boolean visible) {
        boolean z = this.visible;
        this.visible = visible;
        if (z != visible) {
            animateVisibility(visible);
        }
    }

    private final void animateVisibility(boolean visible) {
        if (visible) {
            setVisibility(0);
            setAlpha(0.0f);
            // Starts fully transparent and fades to opaque over 200 ms.
            animate().alpha(1.0f).setDuration(200).withEndAction(null).start();
            // Bounce the guide up and down while it is shown.
            TranslateAnimation translateAnimation = new TranslateAnimation(0, 0.0f, 0, 0.0f, 0, 0.0f, 0, DeviceInfo2.dpToPx(getContext(), 10.0f));
            translateAnimation.setDuration(200);
            // Repeat mode 2 is REVERSE and count -1 is INFINITE, so the view swings down and back
            // every 200 ms until the animation is cleared.
            translateAnimation.setRepeatMode(2);
            translateAnimation.setRepeatCount(-1);
            startAnimation(translateAnimation);
        } else {
            // Fades out over 100 ms, then sets GONE (8) in the end action, so the view stops
            // taking layout space.
            animate().alpha(0.0f).setDuration(100).withEndAction(new Runnable() {
                @Override
                public final void run() {
                    FightBtnGuideView.this.setVisibility(8);
                }
            }).start();
            animate().alpha(0.0f).setDuration(100).start();
            // Stops the endless bounce started when the view was shown.
            clearAnimation();
        }
    }
}
