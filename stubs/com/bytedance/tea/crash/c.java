// Stand-in for the ByteDance crash SDK's crash type c (not in the first commit): called members only.
// b: Java crash, d: ANR, h: the legacy report; a() is the type's name in the crash log.
package com.bytedance.tea.crash;

public enum c {
    b, d, h;

    public String a() {
        return name();
    }
}
