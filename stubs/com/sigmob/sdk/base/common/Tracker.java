// Stand-in for the Sigmob ad SDK's Tracker (not in the first commit): called members only.
package com.sigmob.sdk.base.common;

public class Tracker {
    public Tracker() {
    }
    public Tracker(String string, String string2, String string3) {
    }
    public void setRetryNum(Integer integer) {
    }
}
