/*
 * Immutable wrapper around one boolean value set at construction.
 */
package to.jp.df.download;

public final class FlagHolder {
    private final boolean value;

    public final boolean getValue() {
        return this.value;
    }

    public FlagHolder(boolean value) {
        this.value = value;
    }
}
