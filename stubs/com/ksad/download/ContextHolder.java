// Stand-in for the Kuaishou ad SDK's ContextHolder (not in the first commit): called members only.
package com.ksad.download;

public class ContextHolder {
    public ContextHolder() {
    }
    public static android.content.Context getContext() {
        return null;
    }
}
