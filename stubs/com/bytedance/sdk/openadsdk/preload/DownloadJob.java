// Stand-in for the Pangle ad SDK's preload DownloadJob: a download or proxy task run on an executor.
package com.bytedance.sdk.openadsdk.preload;

public interface DownloadJob extends Runnable {
}
