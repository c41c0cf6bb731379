package com.eldedor.android.mediation.api;

/** Persistent state of the mediation: function configs, their request bookkeeping, the risk switch. */
public interface IMaterialSettings {
    String getFunctionConfig(int functionId);

    void setFunctionConfig(int functionId, String config);

    String getBackupFunctionConfig(int functionId);

    void setBackupFunctionConfig(int functionId, String config);

    int getFunctionConfigErrorCode(int functionId);

    void setFunctionConfigErrorCode(int functionId, int errorCode);

    long getFunctionConfigLastRequestTime(int functionId);

    void setFunctionConfigLastRequestTime(int functionId, long time);

    int getFunctionConfigRequestTimes(int functionId);

    void setFunctionConfigRequestTimes(int functionId, int times);

    long getFunctionConfigUpdateTime(int functionId);

    void setFunctionConfigUpdateTime(int functionId, long time);

    long getFunctionConfigVersionTimestamp(int functionId);

    void setFunctionConfigVersionTimestamp(int functionId, long time);

    long getFunctionConfigUpdateServerTimestamp(int functionId);

    void setFunctionConfigUpdateServerTimestamp(int functionId, long time);

    long getFunctionConfigConfigTimestamp(int functionId);

    void setFunctionConfigConfigTimestamp(int functionId, long time);

    int getLastVersionCode();

    int getCurrentVersionCode();

    String getRiskSwitchConfig();

    void setRiskSwitchConfig(String config);

    long getRiskSwitchUpdateTime();

    void setRiskSwitchUpdateTime(long time);
}
