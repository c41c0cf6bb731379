// Stand-in for the Pangle ad SDK's EventStorage (not in the first commit): called members only.
package com.bytedance.sdk.openadsdk.eventqueue;

public interface EventStorage {
    void delete(com.bytedance.sdk.openadsdk.eventqueue.EventRecord eventRecord);
    void insert(com.bytedance.sdk.openadsdk.eventqueue.EventRecord eventRecord);
    java.util.List<com.bytedance.sdk.openadsdk.eventqueue.EventRecord> queryAll();
    void update(com.bytedance.sdk.openadsdk.eventqueue.EventRecord eventRecord);
}
