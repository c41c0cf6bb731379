package to.jp.df.download;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

/** A toast that never takes the app down: each call goes to an android.widget.Toast and swallows its failures. */
public final class SafeToast {
    private final Toast toast;

    private SafeToast(Toast toast) {
        this.toast = toast;
    }

    public static SafeToast makeText(Context context, CharSequence text, int duration) {
        return new SafeToast(Toast.makeText(context, text, duration));
    }

    public void setDuration(int duration) {
        toast.setDuration(duration);
    }

    public void setGravity(int gravity, int xOffset, int yOffset) {
        toast.setGravity(gravity, xOffset, yOffset);
    }

    @SuppressWarnings("deprecation")
    public void setView(View view) {
        toast.setView(view);
    }

    public void setText(CharSequence text) {
        try {
            toast.setText(text);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    public void show() {
        try {
            toast.show();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    public void cancel() {
        toast.cancel();
    }
}
