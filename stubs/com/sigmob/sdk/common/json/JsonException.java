// Stand-in for the Sigmob ad SDK's JsonException (not in the first commit): called members only.
package com.sigmob.sdk.common.json;

public class JsonException extends RuntimeException {
    public JsonException() {
    }
    public JsonException(String string) {
        super(string);
    }
}
