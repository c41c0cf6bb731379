// Stand-in for the Sigmob ad SDK's DriftAdListener (not in the first commit): called members only.
package com.sigmob.sdk.drift;

public class DriftAdListener {
    public DriftAdListener() {
    }
    public void onDriftAdClose(String string) {
    }
    public void onDriftAdError(int value, String string, String string2) {
    }
    public void onDriftAdPresent(String string) {
    }
    public void onDriftAdReceive(String string) {
    }
}
