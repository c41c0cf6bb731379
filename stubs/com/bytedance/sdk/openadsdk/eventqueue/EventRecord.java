// Stand-in for the Pangle ad SDK's EventRecord: a tracking url waiting to be sent, with its retry count.
package com.bytedance.sdk.openadsdk.eventqueue;

public class EventRecord {
    private final String id;
    private final String url;
    private final boolean needMask;
    private int retryCount;

    public EventRecord(String id, String url, boolean needMask, int retryCount) {
        this.id = id;
        this.url = url;
        this.needMask = needMask;
        this.retryCount = retryCount;
    }

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public boolean isNeedMask() {
        return needMask;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }
}
