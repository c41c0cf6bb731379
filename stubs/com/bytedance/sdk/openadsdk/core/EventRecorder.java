// Stand-in for the Pangle ad SDK's EventRecorder (not in the first commit): called members only.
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
