// Stand-in for the Pangle ad SDK (com.bytedance)'s Collector (not in the first commit): called members only.
// (generated)
package com.bytedance.embedapplog.collector;

public class Collector {
    public Collector() {
    }
}
