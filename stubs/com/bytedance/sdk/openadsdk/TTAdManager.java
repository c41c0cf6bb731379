// Stand-in for the Pangle ad SDK's TTAdManager: creates the loaders (TTAdNative) and tells the SDK version.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public interface TTAdManager {
    TTAdNative createAdNative(Context context);

    String getSDKVersion();
}
