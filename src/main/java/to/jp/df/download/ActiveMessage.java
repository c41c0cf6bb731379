/*
 * Immutable pair of a boolean flag and an optional message, read through getters; the second
 * constructor can drop the message by mask before delegating to the main one.
 */
package to.jp.df.download;

public final class ActiveMessage {
    private final boolean active;
    private final String message;

    public final boolean getActive() {
        return this.active;
    }

    public final String getMessage() {
        return this.message;
    }

    public ActiveMessage(boolean active, String message) {
        this.active = active;
        this.message = message;
    }

    // Leaves the message null when bit 2 of the mask is set.
    public ActiveMessage(boolean active, String message, int mask, ConstructorMarker marker) {
        this(active, (mask & 2) != 0 ? (String) null : message);
    }
}
