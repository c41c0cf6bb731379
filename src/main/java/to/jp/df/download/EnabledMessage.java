/*
 * Immutable pair of an enabled flag and an optional message; the masked constructor can null out
 * the message before delegating, and neither constructor validates its arguments.
 */
package to.jp.df.download;

public final class EnabledMessage {
    private final boolean enabled;
    private final String message;

    public final boolean getEnabled() {
        return this.enabled;
    }

    public final String getMessage() {
        return this.message;
    }

    public EnabledMessage(boolean enabled, String message) {
        this.enabled = enabled;
        this.message = message;
    }

    // Leaves the message null when bit 2 of the mask is set.
    public EnabledMessage(boolean enabled, String message, int mask, ConstructorMarker marker) {
        this(enabled, (mask & 2) != 0 ? (String) null : message);
    }
}
