package to.jp.df.download;

import io.reactivex.Observable;

import android.text.TextUtils;

import feka.game.coins.common.CommonEventMsg;

public final class RewardManager {
    public static final String PCOIN_SOURCE = StringDecoder.decode("");
    public static final String COINS_SOURCE = StringDecoder.decode("");
    public static final String DICE_SOURCE = StringDecoder.decode("");
    private static final String PCOIN_BALANCE_KEY = StringDecoder.decode("");
    private static final String COINS_BALANCE_KEY = StringDecoder.decode("");
    private static final String FLAG_KEY = StringDecoder.decode("");
    private static final String FIRST_THRESHOLD_KEY = StringDecoder.decode("");
    private static final String SECOND_THRESHOLD_KEY = StringDecoder.decode("");
    private static final String PCOIN_COUNT_KEY = StringDecoder.decode("");
    private static final String COINS_COUNT_KEY = StringDecoder.decode("");
    public static final RewardManager INSTANCE = new RewardManager();

    public final boolean isDiceSource(String str) {
        return TextUtils.equals(str, DICE_SOURCE);
    }

    private RewardManager() {
    }

    public final boolean isRewardSource(String str) {
        return isCoinsSource(str) || isPcoinSource(str) || isDiceSource(str);
    }

    public final boolean isCoinsSource(String str) {
        return TextUtils.equals(str, COINS_SOURCE);
    }

    public final boolean isPcoinSource(String str) {
        return TextUtils.equals(str, PCOIN_SOURCE);
    }

    public final void setPcoinBalance(float f) {
        // Each threshold is reported only once.
        if (f >= 1.0f && !isFirstThresholdReached()) {
            AppLogger.instance.log(StringDecoder.decode(""));
            setFirstThresholdReached(true);
        }
        if (f >= 4.0f && !isSecondThresholdReached()) {
            AppLogger.instance.log(StringDecoder.decode(""));
            setSecondThresholdReached(true);
        }
        BaseStore.Companion.createDefault().putFloat(PCOIN_BALANCE_KEY, f);
    }

    public final float getPcoinBalance() {
        return BaseStore.Companion.createDefault().getFloat(PCOIN_BALANCE_KEY, 0.0f);
    }

    public final void setCoinsBalance(long j) {
        BaseStore.Companion.createDefault().putLong(COINS_BALANCE_KEY, j);
        EventBus.instance.post(CommonEventMsg.DIAMOND_BALANCE_UPDATE);
    }

    public final long getCoinsBalance() {
        return BaseStore.Companion.createDefault().getLong(COINS_BALANCE_KEY, 0L);
    }

    public final void setFlag(boolean z) {
        BaseStore.Companion.createDefault().putBoolean(FLAG_KEY, z);
    }

    public final boolean isFlag() {
        return BaseStore.Companion.createDefault().getBoolean(FLAG_KEY, false);
    }

    private final void setFirstThresholdReached(boolean z) {
        BaseStore.Companion.createDefault().putBoolean(FIRST_THRESHOLD_KEY, z);
    }

    private final boolean isFirstThresholdReached() {
        return BaseStore.Companion.createDefault().getBoolean(FIRST_THRESHOLD_KEY, false);
    }

    private final void setSecondThresholdReached(boolean z) {
        BaseStore.Companion.createDefault().putBoolean(SECOND_THRESHOLD_KEY, z);
    }

    private final boolean isSecondThresholdReached() {
        return BaseStore.Companion.createDefault().getBoolean(SECOND_THRESHOLD_KEY, false);
    }

    private final int getPcoinCount() {
        return BaseStore.Companion.createDefault().getInt(PCOIN_COUNT_KEY, 0);
    }

    private final void setPcoinCount(int i) {
        LogUtil.logVerbose(StringDecoder.decode(""), StringDecoder.decode("") + i);
        BaseStore.Companion.createDefault().putInt(PCOIN_COUNT_KEY, i);
        reportMilestone(StringDecoder.decode(""), i, 10);
        reportMilestone(StringDecoder.decode(""), i, 20);
        reportMilestone(StringDecoder.decode(""), i, 30);
    }

    private final int getCoinsCount() {
        return BaseStore.Companion.createDefault().getInt(COINS_COUNT_KEY, 0);
    }

    private final void setCoinsCount(int i) {
        LogUtil.logVerbose(StringDecoder.decode(""), StringDecoder.decode("") + i);
        BaseStore.Companion.createDefault().putInt(COINS_COUNT_KEY, i);
        reportMilestone(StringDecoder.decode(""), i, 10);
        reportMilestone(StringDecoder.decode(""), i, 20);
        reportMilestone(StringDecoder.decode(""), i, 30);
        reportMilestone(StringDecoder.decode(""), i, 40);
    }

    public static void addReward$default(RewardManager rewardManager, Float f, String str, boolean z, int i, Object obj) {
        if ((i & 4) != 0) {
            z = false;
        }
        rewardManager.addReward(f, str, z);
    }

    public final void addReward(Float f, String str, boolean z) {
        if (isPcoinSource(str)) {
            setPcoinBalance(getPcoinBalance() + (f != null ? f.floatValue() : 0.0f));
            if (z) {
                setPcoinCount(getPcoinCount() + 1);
            }
        } else if (isCoinsSource(str)) {
            setCoinsBalance(getCoinsBalance() + ((long) (f != null ? f.floatValue() : 0.0f)));
            if (z) {
                setCoinsCount(getCoinsCount() + 1);
            }
        } else if (isDiceSource(str)) {
            DicePrefs dicePrefs = DicePrefs.INSTANCE;
            dicePrefs.setDiceBalance(dicePrefs.getDiceBalance() + ((int) (f != null ? f.floatValue() : 0.0f)));
        }
    }

    public final Observable<UpdateResult> fetchBalance() {
        Observable<UpdateResult> map = BonusApi.INSTANCE.fetchInfo(new TimeZoneRequest(null, 1, null)).map(UpdateResultHandler.INSTANCE);
        Checks.checkNotNull(map, StringDecoder.decode(""));
        return map;
    }

    // Logs the event once, the first time the count reaches the threshold.
    private final void reportMilestone(String str, int i, int i2) {
        if (i >= i2 && !BaseStore.Companion.createDefault().getBoolean(StringDecoder.decode("") + str, false)) {
            AppLogger.instance.log(str);
            BaseStore.Companion.createDefault().putBoolean(StringDecoder.decode("") + str, true);
        }
    }
}
