/*
 * Immutable event that carries the new value of the first stored flag.
 */
package to.jp.df.download;

public final class FirstFlagEvent {
    private final boolean value;

    public final boolean getValue() {
        return this.value;
    }

    public FirstFlagEvent(boolean value) {
        this.value = value;
    }
}
