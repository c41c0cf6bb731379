// Stand-in for the Pangle ad SDK (com.bytedance)'s ProviderConfig (not in the first commit): called members only.
// (generated)
package com.bytedance.sdk.openadsdk.multipro;

public class ProviderConfig {
    public static Object URI_PREFIX;
    public static Object baseUri;
    public static Object uriPrefix;
    public ProviderConfig() {
    }
}
