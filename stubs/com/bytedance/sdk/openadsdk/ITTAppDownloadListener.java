// Stand-in for the Pangle ad SDK's ITTAppDownloadListener (not in the first commit): called members only.
package com.bytedance.sdk.openadsdk;

public class ITTAppDownloadListener {
    public ITTAppDownloadListener() {
    }
}
