// Stand-in for the Pangle ad SDK's ProviderConfig (not in the first commit): called members only.
package com.bytedance.sdk.openadsdk.multipro;

public class ProviderConfig {
    public static Object URI_PREFIX;
    public static Object baseUri;
    public static Object uriPrefix;
    public ProviderConfig() {
    }
}
