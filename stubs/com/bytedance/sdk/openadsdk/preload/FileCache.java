// Stand-in for the Pangle ad SDK's preload FileCache (url resolver): gives the alternative url for a host order;
// the stand-in has none.
package com.bytedance.sdk.openadsdk.preload;

public class FileCache {
    public String resolve(int order) {
        return null;
    }
}
