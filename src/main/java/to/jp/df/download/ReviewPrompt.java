/*
 * Shows the star-rating dialog and records the result in a named key-value store. A full rating
 * routes to an extra destination and sets a reward flag; a lower rating takes the default route.
 * Closing the dialog ends the dice turn. The shown flag and a points value of 100 are written as
 * soon as the dialog is shown, before the user picks anything.
 */
package to.jp.df.download;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class ReviewPrompt {
    public static final ReviewPrompt INSTANCE = new ReviewPrompt();

    /**
     * Always returns false, whatever is stored.
     */
    public static final boolean isEnabled() {
        return false;
    }

    /**
     * Used as the store name for the three keys below, not as a key itself.
     */
    public static final String reviewFlagKey = StringDecoder.decode("");
    public static final String pointsKey = StringDecoder.decode("");
    public static final String rewardKey = StringDecoder.decode("");
    public static final String shownKey = StringDecoder.decode("");

    private ReviewPrompt() {
    }

    public static final void showMarkDialog(final Context context) {
        Intrinsics.checkParameterIsNotNull(context, StringDecoder.decode(""));
        final MarkDialog dialog = new MarkDialog(context);
        dialog.setListener(new MarkDialog.OnStarSelectedListener() {
            @Override
            public void onStarSelected(int stars) {
                AppLogger logger = AppLogger.instance;
                String eventName = StringDecoder.decode("");
                Map params = (Map) (new HashMap());
                params.put(StringDecoder.decode(""), StringDecoder.decode(""));
                params.put(StringDecoder.decode(""), StringDecoder.decode(""));
                params.put(StringDecoder.decode(""), stars);
                logger.report(eventName, params);
                // Compares with the shared star count of 5. Tapping the third star gives stars 3,
                // which is below 5 and takes the default route; only the fifth star gives 5 and
                // takes the else branch.
                if (stars < MarkDialog.MarkDialogConstants.getStarCount()) {
                    ActionRouter.instance.route(context);
                } else {
                    ActionRouter.instance.route(context, StringDecoder.decode(""));
                    ReviewPrompt.INSTANCE.setRewardFlag();
                }

                // Dismissing here also fires ReviewDismissListener, which posts TURN_FINISH.
                dialog.dismiss();
            }
        });
        // Replaces the no-op listener that MarkDialog installs by default.
        dialog.setOnDismissListener(ReviewDismissListener.INSTANCE);
        dialog.show();
        // These run right after show returns, so the points and shown flag are stored even if the
        // user never rates.
        INSTANCE.setPointsDefault();
        INSTANCE.setShownFlag();
    }

    private final void setShownFlag() {
        BaseStore.Companion.create(reviewFlagKey).putBoolean(shownKey, true);
    }

    private final void setRewardFlag() {
        BaseStore.Companion.create(reviewFlagKey).putBoolean(rewardKey, true);
    }

    private final void setPointsDefault() {
        BaseStore.Companion.create(reviewFlagKey).putInt(pointsKey, 100);
    }
}
