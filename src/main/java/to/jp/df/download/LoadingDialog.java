/*
 * Modal wait dialog showing an animated image and an optional message line. showWithMessage
 * displays the dialog and starts the frame animation held in the image's background. dismiss stops
 * that animation before closing, so show and dismiss calls are meant to be paired.
 */
package to.jp.df.download;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import feka.game.coins.common.R;

import kotlin.TypeCastException;

public final class LoadingDialog extends Dialog {
    private AnimationDrawable animation;
    private final Context context;
    private final ImageView imageBg;
    private final TextView messageText;

    /**
     * Touches outside the dialog do not close it; the image and text views are looked up once here
     * and reused for every show.
     */
    public LoadingDialog(Context context) {
        super(context, R.style.LoadingDialog);
        Checks.checkNotNullParameter(context, StringDecoder.decode(""));
        this.context = context;
        setContentView(R.layout.base_load_wait_dialog);
        setCanceledOnTouchOutside(false);
        this.imageBg = (ImageView) findViewById(R.id.img_loading_bg);
        this.messageText = (TextView) findViewById(R.id.tv_loading_msg);
    }

    public final void showWithMessage(String message) {
        Checks.checkNotNullParameter(message, StringDecoder.decode(""));
        try {
            show();
            ImageView imageView = this.imageBg;
            Drawable background = imageView != null ? imageView.getBackground() : null;
            // The background must be an AnimationDrawable. A missing one throws the
            // TypeCastException below, and any other drawable type fails the cast. Either way the
            // catch dismisses the dialog right after showing it, without setting the message.
            if (background != null) {
                this.animation = (AnimationDrawable) background;
                if (!(this.animation == null || this.imageBg == null)) {
                    AnimationDrawable animationDrawable = this.animation;
                    if (animationDrawable != null) {
                        animationDrawable.start();
                    }
                }
                // An empty message keeps whatever text the view already had.
                if (!TextUtils.isEmpty(message)) {
                    TextView textView = this.messageText;
                    if (textView != null) {
                        textView.setText(message);
                        return;
                    }
                    return;
                }
                return;
            }
            throw new TypeCastException(StringDecoder.decode(""));
        } catch (Exception unused) {
            dismiss();
        }
    }

    @Override // android.app.Dialog, android.content.DialogInterface
    public void dismiss() {
        // Stops the animation only while the dialog is visible, then always defers to
        // Dialog.dismiss.
        if (isShowing()) {
            stopAnimation();
        }
        super.dismiss();
    }

    private final void stopAnimation() {
        if (!(this.animation == null || this.imageBg == null)) {
            AnimationDrawable animationDrawable = this.animation;
            if (animationDrawable != null) {
                animationDrawable.stop();
            }
        }
    }
}
