// Stand-in for the Sigmob ad SDK's AdCache (not in the first commit): called members only.
package com.sigmob.sdk.common.models.sigdsp.pb;

public class AdCache {
    public AdCache() {
    }
}
