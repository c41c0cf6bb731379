// Stand-in for the Sigmob ad SDK's RequestQueueProvider (not in the first commit): called members only.
package com.sigmob.sdk.base.common;

public class RequestQueueProvider {
    public RequestQueueProvider() {
    }
    public static com.sigmob.volley.toolbox.g getDownloader() {
        return null;
    }
}
