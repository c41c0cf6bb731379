// Stand-in for the Pangle ad SDK's WebPageLauncher (not in the first commit): called members only.
package com.bytedance.sdk.openadsdk.core;

public class WebPageLauncher {
    public WebPageLauncher() {
    }
    public static void open(android.content.Context context, String string, com.bytedance.sdk.openadsdk.core.model.AdInfo2 adInfo2, Object object, String string2, boolean flag) {
    }
}
