// Stand-in for the Sigmob ad SDK's WindAdError: an error code and message.
package com.sigmob.windad;

public class WindAdError {
    public static final WindAdError ERROR_NOT_INIT = new WindAdError(600100, "sdk not started");
    public static final WindAdError ERROR_PLACEMENT_EMPTY = new WindAdError(600102, "placement id is empty");
    public static final WindAdError ERROR_NOT_READY = new WindAdError(610002, "ad not ready");

    private final int errorCode;
    private final String message;

    public WindAdError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return errorCode + " " + message;
    }
}
