// Stand-in for the Kuaishou ad SDK's RewardPlayController (not in the first commit): called members only.
package com.kwad.sdk.reward;

public class RewardPlayController {
    public RewardPlayController() {
    }
    public void pause() {
    }
    public void setContinuable(boolean flag) {
    }
    public void stop() {
    }
}
