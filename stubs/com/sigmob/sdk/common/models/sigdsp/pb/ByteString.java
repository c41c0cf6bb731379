// Stand-in for the Sigmob ad SDK's ByteString (not in the first commit): called members only.
package com.sigmob.sdk.common.models.sigdsp.pb;

public class ByteString {
    public ByteString() {
    }
    public int size() {
        return 0;
    }
    public String utf8() {
        return null;
    }
}
