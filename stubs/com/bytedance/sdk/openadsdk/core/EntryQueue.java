// Stand-in for the Pangle ad SDK's EntryQueue (not in the first commit): called members only.
package com.bytedance.sdk.openadsdk.core;

public interface EntryQueue {
    default void add(Object object) {}
}
