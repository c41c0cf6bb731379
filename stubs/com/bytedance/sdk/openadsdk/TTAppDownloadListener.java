// Stand-in for the Pangle ad SDK's TTAppDownloadListener (not in the first commit): called members only.
package com.bytedance.sdk.openadsdk;

public class TTAppDownloadListener {
    public TTAppDownloadListener() {
    }
}
