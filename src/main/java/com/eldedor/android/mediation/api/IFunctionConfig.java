package com.eldedor.android.mediation.api;

/** Impression and click limits of a space, from the function config server. */
public interface IFunctionConfig {
    int getConfigErrorCode();

    String getVersion();

    String getFunctionConfig();

    IFunctionConfigReaderPolicy getReaderPolicyConfig();

    int getClickLimitForAll();

    int getClickIntervalForAll();

    int getClickLimit(String location);

    int getClickInterval(String location);

    int getImpressionLimitForAll();

    int getImpressionIntervalForAll();

    int getImpressionLimit(String location);

    int getImpressionInterval(String location);

    String getReferrer();
}
