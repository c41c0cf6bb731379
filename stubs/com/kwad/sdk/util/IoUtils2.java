// Stand-in for the Kuaishou ad SDK's IoUtils2 (not in the first commit): called members only.
package com.kwad.sdk.util;

public class IoUtils2 {
    public IoUtils2() {
    }
    public static void checkMainThread() {
    }
    public static void close(android.database.Cursor cursor) {
    }
    public static void closeQuietly(android.database.Cursor cursor) {
    }
    public static boolean isNotEmpty(java.util.List list) {
        return false;
    }
}
