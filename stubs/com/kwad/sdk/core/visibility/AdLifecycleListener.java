// Stand-in for the Kuaishou ad SDK's AdLifecycleListener (not in the first commit): called members only.
package com.kwad.sdk.core.visibility;

public interface AdLifecycleListener {
    default void onHide() {}
    default void onShow() {}
}
