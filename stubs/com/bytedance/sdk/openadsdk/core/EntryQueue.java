// Stand-in for the Pangle ad SDK (com.bytedance)'s EntryQueue (not in the first commit): called members only.
// (generated)
package com.bytedance.sdk.openadsdk.core;

public interface EntryQueue {
    default void add(Object object) {}
}
