package to.jp.df.download;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import feka.game.coins.R;
import feka.game.coins.monopoly.event.view.widget.CusGuideByHandView;

import kotlin.TypeCastException;

/**
 * Click listener attached to each star in MarkDialog. onClick wraps the click in a join point and
 * hands it to the click aspect, which runs handleClick through StarClickClosure. handleClick
 * lights the stars up to the tapped one, blocks further taps, and after the dialog's delay reports
 * the rating and unblocks taps.
 */
final class StarClickListener implements View.OnClickListener {
    /**
     * Built once in the static block and shared by every instance to describe the onClick
     * execution.
     */
    private static JoinPoint.StaticPart joinPointSignature;

    // The click is handled through the click aspect, which runs handleClick.
    @Override
    public final void onClick(View view) {
        // The order [listener, view, joinPoint] must match the indexes that StarClickClosure
        // reads.
        Object[] state = new Object[]{this, view, JoinPointFactory.createJoinPoint(joinPointSignature, this, this, view)};
        ClickAspect aspect = ClickAspect.getInstance();
        StarClickClosure closure = new StarClickClosure(state);
        aspect.onClick(closure.linkClosureAndJoinPoint(69648));
    }

    static final void handleClick(final StarClickListener listener, View view, JoinPoint joinPoint) {
        // Taps that arrive while a rating is pending are ignored until the delayed task sets
        // clickable back to true.
        if (MarkDialog.isClickable(listener.dialog)) {
            MarkDialog.setClickable(listener.dialog, false);
            ((CusGuideByHandView) listener.dialog.findViewById(R.id.mark_hand_guide)).stopGuide();
            // A null view or a view without a tag throws, because every star's tag must hold its
            // index.
            if (view == null) {
                throw new TypeCastException(StringDecoder.decode(""));
            }
            Object tag = ((ImageView) view).getTag();
            if (tag == null) {
                throw new TypeCastException(StringDecoder.decode(""));
            }
            // The tag is the star's 0-based index, set in MarkDialog.initStars.
            final int selected = (Integer) tag;
            LinearLayout layout = (LinearLayout) listener.dialog.findViewById(R.id.mark_star_layout);
            Intrinsics.checkExpressionValueIsNotNull(layout, StringDecoder.decode(""));
            int childCount = layout.getChildCount();
            for (int i = 0; i < childCount; i++) {
                ImageView star = (ImageView) ((LinearLayout) listener.dialog.findViewById(R.id.mark_star_layout))
                        .getChildAt(i);
                // Stars up to and including the tapped one are lit and the rest are grayed;
                // tapping index 2 lights 0 to 2 and grays 3 and 4, which also clears a higher
                // earlier selection.
                if (i <= selected) {
                    if (star != null) {
                        star.setImageResource(R.drawable.img_mark_star_light);
                    }
                } else if (star != null) {
                    star.setImageResource(R.drawable.img_mark_star_gray);
                }
            }
            // Reports the rating after a short delay and re-enables clicks.
            MarkDialog.getHandler(listener.dialog).postDelayed(new Runnable() {
                @Override
                public final void run() {
                    MarkDialog.OnStarSelectedListener starListener = MarkDialog.getListener(listener.dialog);
                    if (starListener != null) {
                        // Adding 1 turns the 0-based index into a star count, so index 2 reports 3
                        // stars.
                        starListener.onStarSelected(selected + 1);
                    }
                    // Runs after the callback even if the listener dismissed the dialog, so a
                    // reused dialog accepts taps again.
                    MarkDialog.setClickable(listener.dialog, true);
                }
            }, MarkDialog.getDelayMillis(listener.dialog));
        }
    }

    final MarkDialog dialog;

    StarClickListener(MarkDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Creates the static execution description for onClick with factory and signature data.
     */
    private static void initJoinPoints() {
        JoinPointFactory factory = new JoinPointFactory("MarkDialog.kt", StarClickListener.class);
        joinPointSignature = factory.createExecution("method-execution", factory.createSignature("11", "onClick", "feka.game.coins.mark.MarkDialog$markListener$1", "android.view.View", "it", "", "void"), 90);
    }

    static {
        initJoinPoints();
    }
}
