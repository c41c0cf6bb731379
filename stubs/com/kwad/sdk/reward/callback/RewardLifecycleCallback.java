// Stand-in for the Kuaishou ad SDK's RewardLifecycleCallback (not in the first commit): called members only.
package com.kwad.sdk.reward.callback;

public interface RewardLifecycleCallback {
    default void onPageCreate() {}
    default void onPageDestroy() {}
    default void onPagePause() {}
    default void onPageResume() {}
}
