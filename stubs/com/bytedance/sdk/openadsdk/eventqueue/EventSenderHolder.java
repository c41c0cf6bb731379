// Stand-in for the Pangle ad SDK (com.bytedance)'s EventSenderHolder (not in the first commit): called members only.
// (generated)
package com.bytedance.sdk.openadsdk.eventqueue;

public class EventSenderHolder {
    public EventSenderHolder() {
    }
    public static com.bytedance.sdk.openadsdk.eventqueue.EventQueue getInstance() {
        return null;
    }
}
