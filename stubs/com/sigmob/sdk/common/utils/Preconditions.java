// Stand-in for the Sigmob ad SDK's Preconditions (not in the first commit): called members only.
package com.sigmob.sdk.common.utils;

public class Preconditions {
    public Preconditions() {
    }

    public static class NoThrow {
        public NoThrow() {
        }
        public static void checkNotNull(com.sigmob.sdk.base.request.RequestSender.AdRequestCallback adRequestCallback) {
        }
    }
}
