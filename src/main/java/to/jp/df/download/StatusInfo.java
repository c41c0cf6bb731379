/*
 * Immutable holder of an enabled flag, a message and an integer code, with getters only. The
 * message must be non-null, which the constructor checks.
 */
package to.jp.df.download;

public final class StatusInfo {
    private final boolean enabled;
    private final String message;
    private final int code;

    public final boolean getEnabled() {
        return this.enabled;
    }

    public final String getMessage() {
        return this.message;
    }

    public final int getCode() {
        return this.code;
    }

    public StatusInfo(boolean enabled, String message, int code) {
        Checks.checkParameterIsNotNull(message, StringDecoder.decode(""));
        this.enabled = enabled;
        this.message = message;
        this.code = code;
    }
}
