// Stand-in for the Pangle ad SDK's EventQueue: sends tracking urls (EventSender is the first commit's implementation).
package com.bytedance.sdk.openadsdk.eventqueue;

import java.util.List;

public interface EventQueue {
    void send(String source, List<String> urls, boolean needMask);

    void sendPending(String source);

    void shutdown();
}
