// Stand-in for the Sigmob ad SDK's HostResolver (not in the first commit): called members only.
package com.sigmob.sdk.common.network;

public class HostResolver {
    public HostResolver() {
    }
    public static String resolve(String string) {
        return null;
    }
}
