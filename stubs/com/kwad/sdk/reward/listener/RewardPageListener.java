// Stand-in for the Kuaishou ad SDK's RewardPageListener (not in the first commit): called members only.
package com.kwad.sdk.reward.listener;

public interface RewardPageListener {
    default void onPageReset() {}
    default void onPlayCompleted() {}
    default void onReset() {}
}
