package to.jp.df.download;

import android.content.DialogInterface;

import feka.game.coins.home.model.bean.DiceEvent;

/**
 * Dismiss listener that posts DiceEvent.TURN_FINISH on the event bus. Whatever closes the rating
 * dialog, its turn is then marked as finished.
 */
final class ReviewDismissListener implements DialogInterface.OnDismissListener {
    public static final ReviewDismissListener INSTANCE = new ReviewDismissListener();

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        EventBus.instance.post(DiceEvent.TURN_FINISH);
    }
}
