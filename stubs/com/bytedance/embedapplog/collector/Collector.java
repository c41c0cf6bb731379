// Stand-in for the ByteDance AppLog/crash SDK's Collector (not in the first commit): called members only.
package com.bytedance.embedapplog.collector;

public class Collector {
    public Collector() {
    }
}
