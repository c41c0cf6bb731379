// Stand-in for the Kuaishou ad SDK's Wrapper (not in the first commit): called members only.
package com.kwad.sdk.api.loader;

public class Wrapper {
    public Wrapper() {
    }
    public static android.content.Context wrapContextIfNeed(android.content.Context context) {
        return null;
    }
}
