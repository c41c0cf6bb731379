// Stand-in for the Pangle ad SDK (com.bytedance)'s EventRecorder (not in the first commit): called members only.
// (generated)
package com.bytedance.sdk.openadsdk.core;

public class EventRecorder {
    public EventRecorder() {
    }
    public static com.bytedance.sdk.openadsdk.core.EventRecorder forId(String string) {
        return null;
    }
    public void record(String string) {
    }
}
