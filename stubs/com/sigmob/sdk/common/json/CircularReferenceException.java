// Stand-in for the Sigmob ad SDK's CircularReferenceException (not in the first commit): called members only.
package com.sigmob.sdk.common.json;

public class CircularReferenceException extends com.sigmob.sdk.common.json.JsonException {
    public CircularReferenceException() {
    }
    public CircularReferenceException(String string) {
        super(string);
    }
}
