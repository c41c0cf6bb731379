// Stand-in for the Pangle ad SDK's ConnectionState (not in the first commit): called members only.
package com.bytedance.sdk.openadsdk.core.applist;

public class ConnectionState {
    public ConnectionState() {
    }
    public static boolean isAvailable() {
        return false;
    }
    public static boolean isConnected() {
        return false;
    }
    public static boolean isEnabled() {
        return false;
    }
}
