// Stand-in for the Kuaishou ad SDK's SdkConfig (not in the first commit): called members only.
package com.kwad.sdk;

public class SdkConfig {
    public static final int SDK_TYPE = 1;
    public SdkConfig() {
    }
    public static String getBaseUrl() {
        return null;
    }
}
