// Stand-in for the Pangle ad SDK (com.bytedance)'s IPicker (not in the first commit): called members only.
// (generated)
package com.bytedance.embedapplog;

public class IPicker {
    public IPicker() {
    }
    public void show(boolean flag) {
    }
}
