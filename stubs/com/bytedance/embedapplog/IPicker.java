// Stand-in for the ByteDance AppLog/crash SDK's IPicker (not in the first commit): called members only.
package com.bytedance.embedapplog;

public class IPicker {
    public IPicker() {
    }
    public void show(boolean flag) {
    }
}
