// Stand-in for the Tencent GDT ad SDK's GDTLogger (not in the first commit): called members only.
package com.qq.e.comm.util;

public class GDTLogger {
    public GDTLogger() {
    }
    public static void d(String string) {
    }
    public static void e(String string) {
    }
    public static void e(String string, Object object) {
    }
    public static void i(String string) {
    }
    public static void report(String string) {
    }
    public static void report(String string, Object object) {
    }
    public static void w(String string) {
    }
    public static void w(String string, Object object) {
    }
}
