// Stand-in for the Pangle ad SDK's IListenerManager (not in the first commit): called members only.
package com.bytedance.sdk.openadsdk;

public class IListenerManager {
    public IListenerManager() {
    }
    public void executeAppDownloadCallback(String string, String string2, long value, long value2, String string3, String string4) throws android.os.RemoteException {
    }
    public void registerTTAppDownloadListener(String string, com.bytedance.sdk.openadsdk.multipro.aidl.wrapper.AppDownloadListenerWrapper appDownloadListenerWrapper) throws android.os.RemoteException {
    }
    public void unregisterTTAppDownloadListener(String string, com.bytedance.sdk.openadsdk.ITTAppDownloadListener iTTAppDownloadListener) throws android.os.RemoteException {
    }
}
