// Stand-in for the Pangle ad SDK's AdStatsManager (not in the first commit): called members only.
package com.bytedance.sdk.openadsdk.core.stats;

public class AdStatsManager {
    public AdStatsManager() {
    }
    public static void record(android.content.Context context, String string, long value) {
    }
}
