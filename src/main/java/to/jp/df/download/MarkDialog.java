/*
 * Full-screen rating dialog that shows a row of gray stars and a close button. Tapping a star
 * lights that star and every star before it. After a short delay the handler reports the 1-based
 * count to the listener. The static accessors let the click listeners read and change the private
 * state, and the clickable flag blocks new taps until the pending report has run.
 */
package to.jp.df.download;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import feka.game.coins.R;
import feka.game.coins.monopoly.event.view.widget.CusGuideByHandView;

import java.util.HashMap;
import java.util.Map;

public final class MarkDialog extends Dialog {
    /**
     * Static, so every dialog shares the same number of stars; the static block sets it to 5.
     */
    private static int starCount;
    private OnStarSelectedListener listener;
    /**
     * Wait in milliseconds between a star tap and the listener callback, giving time to show the
     * lit stars.
     */
    private final long delayMillis;
    /**
     * Cleared when a star is tapped and set again after the delayed callback, so only one rating
     * is pending at a time.
     */
    private boolean clickable;
    private final SafeHandler handler;
    private final View.OnClickListener starClickListener;
    /**
     * Reading MarkDialog.MarkDialogConstants resolves to this field, not to the nested type, so
     * callers reach getStarCount through this instance.
     */
    public static final MarkDialog.MarkDialogConstants MarkDialogConstants;

    // Accessors used by the click listeners.
    public static final long getDelayMillis(MarkDialog dialog) {
        return dialog.delayMillis;
    }

    public static final SafeHandler getHandler(MarkDialog dialog) {
        return dialog.handler;
    }

    public static final int getStarCount() {
        return starCount;
    }

    public static final void setClickable(MarkDialog dialog, boolean clickable) {
        dialog.clickable = clickable;
    }

    public static final boolean isClickable(MarkDialog dialog) {
        return dialog.clickable;
    }

    public static final OnStarSelectedListener getListener(MarkDialog dialog) {
        return dialog.listener;
    }

    /**
     * Builds one ImageView per star. Each star's tag is its 0-based index, which the click
     * listener uses to decide how many stars to light.
     */
    private final void initStars() {
        int count = starCount;

        for (int index = 0; index < count; ++index) {
            ImageView star = new ImageView(this.getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
            // Only stars after the first get a 10 dp left margin, so with 5 stars there are 4 gaps
            // and no leading space.
            if (index != 0) {
                params.leftMargin = ScreenUtils.INSTANCE.dpToPixels(this.getContext(), 10.0F);
            }

            star.setTag(index);
            star.setOnClickListener(this.starClickListener);
            star.setImageResource(R.drawable.img_mark_star_gray);
            star.setLayoutParams(params);
            ((LinearLayout) this.findViewById(R.id.mark_star_layout)).addView(star);
        }

        // Not cancelable, so the back key and outside touches do not close the dialog; only code
        // calling dismiss does.
        this.setCancelable(false);
        // Default dismiss listener; ReviewPrompt replaces it before showing.
        this.setOnDismissListener(NoOpDismissListener.INSTANCE);
    }

    private final void initCloseButton() {
        ((ImageView) this.findViewById(R.id.imgv_mark_close)).setOnClickListener(new CloseClickListener2(this));
        ((CusGuideByHandView) this.findViewById(R.id.mark_hand_guide)).setGuideEnabled(false);
    }

    @Override
    public void show() {
        // The view-shown event is reported only after super.show succeeds, and then the hand guide
        // starts.
        super.show();
        AppLogger logger = AppLogger.instance;
        String eventName = StringDecoder.decode("");
        Map params = (Map) (new HashMap());
        params.put(StringDecoder.decode(""), StringDecoder.decode(""));
        logger.report(eventName, params);
        this.startGuide();
    }

    private final void startGuide() {
        ((CusGuideByHandView) this.findViewById(R.id.mark_hand_guide)).startGuide();
    }

    public final void setListener(OnStarSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Order matters: starClickListener must exist before initStars attaches it to each star, and
     * setContentView must run before initStars and initCloseButton look up views by id.
     */
    public MarkDialog(Context context, int style) {
        super(context, style);
        Intrinsics.checkParameterIsNotNull(context, StringDecoder.decode(""));
        this.delayMillis = 200L;
        this.clickable = true;
        this.handler = new SafeHandler();
        this.starClickListener = new StarClickListener(this);
        this.setContentView(R.layout.view_dialog_mark);
        this.initStars();
        this.initCloseButton();
    }

    /**
     * Uses the full-screen dialog style.
     */
    public MarkDialog(Context context) {
        this(context, R.style.Dialog_FullScreen);
        Intrinsics.checkParameterIsNotNull(context, StringDecoder.decode(""));
    }

    public static final class MarkDialogConstants {
        public final int getStarCount() {
            return MarkDialog.starCount;
        }

        private MarkDialogConstants() {
        }

        public MarkDialogConstants(ConstructorMarker marker) {
            this();
        }
    }

    public interface OnStarSelectedListener {
        void onStarSelected(int stars);
    }

    static {
        // Runs once when the class loads, so starCount is 5 before any dialog is built.
        MarkDialogConstants = new MarkDialog.MarkDialogConstants((ConstructorMarker) null);
        starCount = 5;
    }
}
