package to.jp.df.download;

public final class SecondFlagEvent {
    private final boolean value;

    public final boolean getValue() {
        return this.value;
    }

    public SecondFlagEvent(boolean value) {
        this.value = value;
    }
}
