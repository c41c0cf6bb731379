// Stand-in for the Sigmob ad SDK's Constants (not in the first commit): called members only.
package com.sigmob.sdk.common;

public class Constants {
    public static final boolean IS_MOCK = false;
    public static final boolean IS_TEST = false;
    public Constants() {
    }
}
