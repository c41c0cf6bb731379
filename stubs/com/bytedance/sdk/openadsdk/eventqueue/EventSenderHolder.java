// Stand-in for the Pangle ad SDK's EventSenderHolder (not in the first commit): called members only.
package com.bytedance.sdk.openadsdk.eventqueue;

public class EventSenderHolder {
    public EventSenderHolder() {
    }
    public static com.bytedance.sdk.openadsdk.eventqueue.EventQueue getInstance() {
        return null;
    }
}
