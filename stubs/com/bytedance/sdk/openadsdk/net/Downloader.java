// Stand-in for the Pangle ad SDK's Downloader (not in the first commit): called members only.
package com.bytedance.sdk.openadsdk.net;

public class Downloader {
    public Downloader() {
    }
    public void action(String value, Object object, int value2, Object object2, Object object3) {
    }
    public void bind(android.content.Context context, int value, Object object, Object object2) {
    }
    public void cancel(Object object, boolean flag) {
    }
    public void download(String string, com.bytedance.sdk.adnet.request.FileRequest.Listener listener) {
    }
    private static Downloader instance;
    public static synchronized com.bytedance.sdk.openadsdk.net.Downloader get(android.content.Context context) {
        if (instance == null) {
            instance = new Downloader();
        }
        return instance;
    }
    public com.bytedance.sdk.adnet.core.RequestQueue getClient() {
        return null;
    }
    public static synchronized com.bytedance.sdk.openadsdk.net.Downloader getInstance() {
        if (instance == null) {
            instance = new Downloader();
        }
        return instance;
    }
    public static synchronized com.bytedance.sdk.openadsdk.net.Downloader getInstance(android.content.Context context) {
        if (instance == null) {
            instance = new Downloader();
        }
        return instance;
    }
    public com.bytedance.sdk.adnet.core.RequestQueue getRequestQueue() {
        return null;
    }
    public com.bytedance.sdk.adnet.core.RequestRetryPolicy getRetryPolicy(int value) {
        return null;
    }
    public void unbind(Object object, int value) {
    }
}
