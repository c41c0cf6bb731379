// Stand-in for the Kuaishou ad SDK's SdkBuild (not in the first commit): called members only.
package com.kwad.sdk;

public class SdkBuild {
    public static int type;
    public SdkBuild() {
    }
}
