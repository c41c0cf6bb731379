// Stand-in for the Kuaishou ad SDK's Request (not in the first commit): called members only.
package com.kwad.sdk.core.network;

public class Request {
    public Request() {
    }
}
