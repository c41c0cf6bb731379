// Stand-in for the Pangle ad SDK (com.bytedance)'s ITTAppDownloadListener (not in the first commit): called members only.
// (generated)
package com.bytedance.sdk.openadsdk;

public class ITTAppDownloadListener {
    public ITTAppDownloadListener() {
    }
}
