// Stand-in for the Kuaishou ad SDK's RewardPageCallback (not in the first commit): called members only.
package com.kwad.sdk.reward.listener;

public class RewardPageCallback {
    public RewardPageCallback() {
    }
    public void onAdClicked() {
    }
    public void onCloseClicked() {
    }
    public void onPageClose(boolean flag) {
    }
}
