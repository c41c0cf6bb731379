// Stand-in for the Pangle ad SDK's ListenerManagerStub (not in the first commit): called members only.
package com.bytedance.sdk.openadsdk.multipro.aidl.manager;

public class ListenerManagerStub {
    public ListenerManagerStub() {
    }
    public static com.bytedance.sdk.openadsdk.IListenerManager asInterface(Object object) {
        return null;
    }
}
