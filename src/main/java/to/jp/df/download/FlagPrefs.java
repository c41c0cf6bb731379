/*
 * Reads and writes three boolean flags in the default key-value store. Setting the first or second
 * flag also posts an event with the new value on the event bus, so other code can react. The third
 * flag is stored silently.
 */
package to.jp.df.download;

public final class FlagPrefs {
    public static final FlagPrefs INSTANCE = new FlagPrefs();
    private static final String firstFlagKey = StringDecoder.decode("");
    private static final String secondFlagKey = StringDecoder.decode("");
    private static final String thirdFlagKey = StringDecoder.decode("");

    public final boolean getFirstFlag() {
        // An unset key reads as true, so each flag starts on until it is explicitly turned off.
        return BaseStore.Companion.createDefault().getBoolean(firstFlagKey, true);
    }

    public final void setFirstFlag(boolean value) {
        BaseStore.Companion.createDefault().putBoolean(firstFlagKey, value);
        // The event is posted only after the value is stored, so a subscriber that calls
        // getFirstFlag sees the new value.
        EventBus.instance.post(new FirstFlagEvent(value));
    }

    public final boolean getSecondFlag() {
        return BaseStore.Companion.createDefault().getBoolean(secondFlagKey, true);
    }

    public final void setSecondFlag(boolean value) {
        BaseStore.Companion.createDefault().putBoolean(secondFlagKey, value);
        EventBus.instance.post(new SecondFlagEvent(value));
    }

    public final boolean getThirdFlag() {
        return BaseStore.Companion.createDefault().getBoolean(thirdFlagKey, true);
    }

    public final void setThirdFlag(boolean value) {
        // Unlike the other two setters, this posts no event, so subscribers are not told of
        // changes to the third flag.
        BaseStore.Companion.createDefault().putBoolean(thirdFlagKey, value);
    }

    private FlagPrefs() {
    }
}
