/*
 * Holds a fighter, a label, attempt counts, a score and a streak for the FightPresenter given at
 * construction. It also reads and writes a reward-shown flag that lives in a BaseStore under
 * REWARD_SHOWN_KEY rather than in a field. The counters are plain fields with setters and no
 * bounds checks.
 */
package to.jp.df.download;

import feka.game.coins.fight.bean.FighterInfo;

public final class RewardSlot {
    public static final String REWARD_SHOWN_KEY = StringDecoder.decode("");
    public static final Companion COMPANION = new Companion((ConstructorMarker) null);
    private String label;
    private int maxAttempts;
    private FighterInfo fighter;
    /**
     * Comes from the constructor argument and is fixed for the life of the slot.
     */
    private final FightPresenter owner;
    /**
     * Both attempt counts start at 3: attemptsLeft through this initializer, maxAttempts in the
     * constructor. Nothing here keeps attemptsLeft at or below maxAttempts.
     */
    private int attemptsLeft = 3;
    private int score;
    private int streak;

    public RewardSlot(FightPresenter vm) {
        Checks.checkNotNullParameter(vm, StringDecoder.decode(""));
        this.owner = vm;
        this.maxAttempts = 3;
    }

    public final FighterInfo getFighter() {
        return this.fighter;
    }

    public final void setFighter(FighterInfo fighterInfo) {
        this.fighter = fighterInfo;
    }

    public final String getLabel() {
        return this.label;
    }

    public final void setLabel(String str) {
        this.label = str;
    }

    public final void setAttemptsLeft(int i) {
        this.attemptsLeft = i;
    }

    public final int getAttemptsLeft() {
        return this.attemptsLeft;
    }

    public final int getMaxAttempts() {
        return this.maxAttempts;
    }

    public final void setMaxAttempts(int i) {
        this.maxAttempts = i;
    }

    public final int getStreak() {
        return this.streak;
    }

    public final void setStreak(int i) {
        this.streak = i;
    }

    public final void setScore(int i) {
        this.score = i;
    }

    public final int getScore() {
        return this.score;
    }

    public final boolean isRewardShown() {
        // Each call asks BaseStore for its default store and reads the boolean, passing false as
        // the default.
        return BaseStore.Companion.createDefault().getBoolean(REWARD_SHOWN_KEY, false);
    }

    public final void setRewardShown(boolean shown) {
        BaseStore.Companion.createDefault().putBoolean(REWARD_SHOWN_KEY, shown);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(ConstructorMarker constructorMarker) {
            this();
        }
    }
}
