/*
 * Singleton over the default BaseStore for dice counts and guide flags; each plain getter and
 * setter opens the store and reads or writes one key, and the class holds no values in memory.
 * setDiceBalance also posts DICE_BALANCE_UPDATE on EventBus. setPlayCount sets milestone flags at
 * 8, 11 and 20 plays. shouldShowGuide combines the guide flags with checkDailyReset and the
 * current hour.
 */
package to.jp.df.download;

import android.text.TextUtils;

import feka.game.coins.common.CommonEventMsg;

import java.util.Calendar;

public final class DicePrefs {
    private static final String diceBalanceKey = StringDecoder.decode("");
    private static final String diceLimitKey = StringDecoder.decode("");
    private static final String tutorialShownKey = StringDecoder.decode("");
    private static final String dailyRewardClaimedKey = StringDecoder.decode("");
    private static final String bonusShownKey = StringDecoder.decode("");
    public static final String sessionKey = StringDecoder.decode("");
    private static final String guideCompletedKey = StringDecoder.decode("");
    private static final String lastDateKey = StringDecoder.decode("");
    public static final String guideDismissedKey = StringDecoder.decode("");
    private static final String noticeShownKey = StringDecoder.decode("");
    private static final String playCountKey = StringDecoder.decode("");
    private static final String reward8ClaimedKey = StringDecoder.decode("");
    private static final String reward11ClaimedKey = StringDecoder.decode("");
    private static final String reward20ClaimedKey = StringDecoder.decode("");
    public static final DicePrefs INSTANCE = new DicePrefs();

    private DicePrefs() {
    }

    /**
     * Stores the balance, then posts DICE_BALANCE_UPDATE; the event carries no number, so
     * subscribers read the value back through getDiceBalance.
     */
    public final void setDiceBalance(int i) {
        BaseStore.Companion.createDefault().putInt(diceBalanceKey, i);
        EventBus.INSTANCE.post(CommonEventMsg.DICE_BALANCE_UPDATE);
    }

    /**
     * Returns 0 until a balance is stored; DiceBalance's no-arg constructor takes its value from
     * here.
     */
    public final int getDiceBalance() {
        return BaseStore.Companion.createDefault().getInt(diceBalanceKey, 0);
    }

    public final void setDiceLimit(int i) {
        BaseStore.Companion.createDefault().putInt(diceLimitKey, i);
    }

    public final int getDiceLimit() {
        // Defaults to 50 until setDiceLimit stores a value.
        return BaseStore.Companion.createDefault().getInt(diceLimitKey, 50);
    }

    public final void setTutorialShown(boolean z) {
        BaseStore.Companion.createDefault().putBoolean(tutorialShownKey, z);
    }

    public final boolean isTutorialShown() {
        return BaseStore.Companion.createDefault().getBoolean(tutorialShownKey, false);
    }

    public final void setDailyRewardClaimed(boolean z) {
        BaseStore.Companion.createDefault().putBoolean(dailyRewardClaimedKey, z);
    }

    public final boolean isDailyRewardClaimed() {
        return BaseStore.Companion.createDefault().getBoolean(dailyRewardClaimedKey, false);
    }

    public final void setNoticeShown(boolean z) {
        BaseStore.Companion.createDefault().putBoolean(noticeShownKey, z);
    }

    public final boolean isNoticeShown() {
        return BaseStore.Companion.createDefault().getBoolean(noticeShownKey, false);
    }

    public final void setBonusShown(boolean z) {
        BaseStore.Companion.createDefault().putBoolean(bonusShownKey, z);
    }

    public final boolean isBonusShown() {
        return BaseStore.Companion.createDefault().getBoolean(bonusShownKey, false);
    }

    /**
     * Stores the count, then reads it back for each milestone in turn. A milestone that is reached
     * and whose flag is unset gets logged and flagged, so later calls do not log it again. For
     * example, going from 5 to 20 in one call logs and flags 8, 11 and 20 together. Lowering the
     * count never clears a flag.
     */
    public final void setPlayCount(int i) {
        BaseStore.Companion.createDefault().putInt(playCountKey, i);
        if (getPlayCount() >= 8 && !isReward8Claimed()) {
            AppLogger.instance.log(StringDecoder.decode(""));
            setReward8Claimed(true);
        }
        if (getPlayCount() >= 11 && !isReward11Claimed()) {
            AppLogger.instance.log(StringDecoder.decode(""));
            setReward11Claimed(true);
        }
        if (getPlayCount() >= 20 && !isReward20Claimed()) {
            AppLogger.instance.log(StringDecoder.decode(""));
            setReward20Claimed(true);
        }
    }

    public final int getPlayCount() {
        return BaseStore.Companion.createDefault().getInt(playCountKey, 0);
    }

    private final void setReward20Claimed(boolean z) {
        BaseStore.Companion.createDefault().putBoolean(reward20ClaimedKey, z);
    }

    public final boolean isReward20Claimed() {
        return BaseStore.Companion.createDefault().getBoolean(reward20ClaimedKey, false);
    }

    public final void setReward8Claimed(boolean z) {
        BaseStore.Companion.createDefault().putBoolean(reward8ClaimedKey, z);
    }

    private final boolean isReward8Claimed() {
        return BaseStore.Companion.createDefault().getBoolean(reward8ClaimedKey, false);
    }

    private final void setReward11Claimed(boolean z) {
        BaseStore.Companion.createDefault().putBoolean(reward11ClaimedKey, z);
    }

    private final boolean isReward11Claimed() {
        return BaseStore.Companion.createDefault().getBoolean(reward11ClaimedKey, false);
    }

    private final boolean isGuideCompleted() {
        return BaseStore.Companion.createDefault().getBoolean(guideCompletedKey, false);
    }

    public final void markGuideCompleted() {
        BaseStore.Companion.createDefault().putBoolean(guideCompletedKey, true);
    }

    /**
     * With the key removed, isGuideCompleted falls back to false, so shouldShowGuide returns false
     * until markGuideCompleted runs again.
     */
    public final void resetGuide() {
        BaseStore.Companion.createDefault().remove(guideCompletedKey);
    }

    /**
     * Returns true only when the guide is completed, checkDailyReset returns true, neither the
     * dismissed flag nor the second flag read below is set, and the local hour is 8 to 23.
     * checkDailyReset runs first on every call and may rewrite the stored date, so the first call
     * on a new day returns false.
     */
    public final boolean shouldShowGuide() {
        boolean checkDailyReset = checkDailyReset();
        BaseStore createDefault = BaseStore.Companion.createDefault();
        String str = guideDismissedKey;
        boolean z = false;
        boolean z2 = createDefault.getBoolean(str, false);
        boolean z3 = BaseStore.Companion.createDefault().getBoolean(StringDecoder.decode(""), false);
        if (!isGuideCompleted() || !checkDailyReset || z2 || z3) {
            return false;
        }
        Calendar instance = Calendar.getInstance();
        Checks.checkExpressionValueIsNotNull(instance, StringDecoder.decode(""));
        instance.setTimeInMillis(System.currentTimeMillis());
        // Field 11 is Calendar.HOUR_OF_DAY (0 to 23), so the window runs from 08:00 to 23:59. At
        // 07:59 the hour is 7 and the result stays false.
        int i = instance.get(11);
        if (8 <= i && 23 >= i) {
            z = true;
        }
        return z;
    }

    /**
     * Compares TimeFormatter.formatNow() with the stored string. If the stored value is empty, it
     * stores the current string and returns false. If they are equal, it returns true and writes
     * nothing. If they differ, it replaces the stored string and returns false, so the next call
     * with the same formatNow result returns true.
     */
    public final boolean checkDailyReset() {
        String formatNow = TimeFormatter.formatNow();
        CharSequence charSequence = (CharSequence) BaseStore.Companion.createDefault().getString(lastDateKey, "");
        if (TextUtils.isEmpty(charSequence)) {
            BaseStore.Companion.createDefault().putString(lastDateKey, formatNow);
            return false;
        } else if (TextUtils.equals(formatNow, charSequence)) {
            return true;
        } else {
            BaseStore.Companion.createDefault().remove(lastDateKey);
            BaseStore.Companion.createDefault().putString(lastDateKey, formatNow);
            return false;
        }
    }
}
