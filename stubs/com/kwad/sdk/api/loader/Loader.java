// Stand-in for the Kuaishou ad SDK's Loader (not in the first commit): called members only.
package com.kwad.sdk.api.loader;

public class Loader {
    public Loader() {
    }
    private static Loader instance;
    public static synchronized com.kwad.sdk.api.loader.Loader get() {
        if (instance == null) {
            instance = new Loader();
        }
        return instance;
    }
    public Object getExternalResource() {
        return null;
    }
}
