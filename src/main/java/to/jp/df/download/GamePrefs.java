/*
 * Singleton that keeps game progress in the default BaseStore: a stage that reads 1 when unset, a
 * level, a sound switch, a player name and a ticket. Every accessor goes through
 * BaseStore.Companion.createDefault(), and startStage combines several writes so that a stage
 * begins from a known state.
 */
package to.jp.df.download;

public final class GamePrefs {
    public static final GamePrefs INSTANCE = new GamePrefs();

    private static final String stageKey = StringCipher.decode("");
    private static final String levelKey = StringCipher.decode("");
    private static final String soundKey = StringCipher.decode("");
    private static final String nameKey = StringCipher.decode("");
    private static final String ticketKey = StringCipher.decode("");

    private GamePrefs() {}

    public final int getStage() {
        return BaseStore.Companion.createDefault().getInt(stageKey, 1);
    }
    public final void setStage(int value) {
        BaseStore.Companion.createDefault().putInt(stageKey, value);
    }

    public final int getLevel() {
        return BaseStore.Companion.createDefault().getInt(levelKey, 0);
    }
    public final void setLevel(int value) {
        BaseStore.Companion.createDefault().putInt(levelKey, value);
    }

    public final boolean isSoundOn() {
        return BaseStore.Companion.createDefault().getBoolean(soundKey, false);
    }
    public final void setSoundOn(boolean on) {
        BaseStore.Companion.createDefault().putBoolean(soundKey, on);
    }

    public final void setPlayerName(String s) {
        BaseStore.Companion.createDefault().putString(nameKey, s);
    }
    public final String getPlayerName() {
        return BaseStore.Companion.createDefault().getString(nameKey, "");
    }
    public final int getTicket() {
        return BaseStore.Companion.createDefault().getInt(ticketKey, 0);
    }
    // Only the parity of the value is stored.
    public final void setTicket(int value) {
        // Java's remainder keeps the sign, so 5 stores 1, 4 stores 0 and -3 stores -1.
        BaseStore.Companion.createDefault().putInt(ticketKey, value % 2);
    }

    public final boolean canStartStage() {
        // True only for an even stage, a level from 4 to 6 inclusive, and sound off; with the
        // unset defaults the stage is 1, which is odd, so this starts out false.
        boolean z = this.getStage() % 2 == 0 && this.getLevel() >= 4 && this.getLevel() <= 6 && !this.isSoundOn();
        return z;
    }
    public final void saveStage(int stage) {
        this.setStage(stage);
        LogUtil.logVerbose(StringCipher.decode(""), StringCipher.decode("") + stage);
    }
    public final void startStage(int stage) {
        // After the stage is saved and logged, the level returns to 0 and sound to off, so
        // canStartStage stays false until the level climbs back to at least 4.
        this.saveStage(stage);
        this.setLevel(0);
        this.setSoundOn(false);
    }
}
