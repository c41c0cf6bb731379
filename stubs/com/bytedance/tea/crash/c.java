// Stand-in for the ByteDance AppLog/crash SDK's c (not in the first commit): called members only.
package com.bytedance.tea.crash;

public class c {
    public static com.bytedance.tea.crash.c b;
    public static com.bytedance.tea.crash.c d;
    public static Object h;
    public c() {
    }
    public String a() {
        return null;
    }
}
