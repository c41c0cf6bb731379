// Stand-in for the Sigmob ad SDK's ListUtils (not in the first commit): called members only.
package com.sigmob.sdk.common.util;

public class ListUtils {
    public static com.sigmob.sdk.common.util.ListUtils.Checker checker;
    public ListUtils() {
    }

    public static class Checker {
        public Checker() {
        }
        public static void check(Object object) {
        }
        public void check(boolean flag, String string) {
        }
        public void check(android.os.AsyncTask asyncTask, String string) {
        }
        public void requireNonNull(Object object) {
        }
    }

    public static class Checks {
        public Checks() {
        }
        public static void checkNotNull(Object object) {
        }
    }

    public static class Companion {
        public Companion() {
        }
        public static void add(android.content.Context context, String string) {
        }
    }
}
