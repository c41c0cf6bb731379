// Stand-in for the Kuaishou ad SDK's WeakHandler (not in the first commit): called members only.
package com.kwad.sdk.util;

public class WeakHandler {
    public WeakHandler() {
    }
    public WeakHandler(com.kwad.sdk.util.WeakHandler.Callback callback) {
    }
    public void removeCallbacksAndMessages(Object object) {
    }
    public void sendEmptyMessage(int value) {
    }
    public void sendEmptyMessageDelayed(int value, long value2) {
    }

    public interface Callback {
        void handleMessage(android.os.Message message);
        default void onDownloadClick() {}
    }
}
