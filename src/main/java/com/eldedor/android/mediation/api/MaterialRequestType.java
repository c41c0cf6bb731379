package com.eldedor.android.mediation.api;

public enum MaterialRequestType {
    REAL_TIME(1),
    AUTO_REFILL(2);

    private final int code;

    MaterialRequestType(int code) {
        this.code = code;
    }

    public String getTypeName() {
        return String.valueOf(code);
    }
}
