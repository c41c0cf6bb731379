// Stand-in for the Pangle ad SDK's Identifiable: an item with an id, as batch uploaders queue them.
package com.bytedance.sdk.openadsdk.analytics;

public interface Identifiable {
    String getId();
}
