// Stand-in for the Sigmob ad SDK's IntentLaunchException (not in the first commit): called members only.
package com.sigmob.sdk.common.exceptions;

public class IntentLaunchException extends RuntimeException {
    public IntentLaunchException() {
    }
    public IntentLaunchException(Object object) {
    }
}
