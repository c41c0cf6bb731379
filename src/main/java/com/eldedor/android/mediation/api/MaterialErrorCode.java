package com.eldedor.android.mediation.api;

/** Why a space last failed to fill. */
public enum MaterialErrorCode {
    ERROR_CODE_NONE(0),
    ERROR_CODE_NO_CONFIG(1),
    ERROR_CODE_NO_FILL(2),
    ERROR_CODE_FORBIDDEN(3);

    private final int errorCode;

    MaterialErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
