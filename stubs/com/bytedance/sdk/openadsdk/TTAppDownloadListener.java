// Stand-in for the Pangle ad SDK (com.bytedance)'s TTAppDownloadListener (not in the first commit): called members only.
// (generated)
package com.bytedance.sdk.openadsdk;

public class TTAppDownloadListener {
    public TTAppDownloadListener() {
    }
}
