// Stand-in for the Kuaishou ad SDK's DownloadTask (not in the first commit): called members only.
package com.ksad.download;

public class DownloadTask {
    public DownloadTask() {
    }
    public int getId() {
        return 0;
    }
    public float getSmallFileSoFarBytes() {
        return 0f;
    }
    public long getSmallFileTotalBytes() {
        return 0L;
    }
    public Object getTag() {
        return null;
    }
    public String getTargetFilePath() {
        return null;
    }
    public boolean isCompleted() {
        return false;
    }

    public static class DownloadRequest {
        public DownloadRequest() {
        }
        public DownloadRequest(String string) {
        }
        public void setDestinationFileName(String string) {
        }
        public void setNotificationVisibility(int value) {
        }
        public void setTag(com.kwad.sdk.core.download.DownloadParams downloadParams) {
        }
    }
}
