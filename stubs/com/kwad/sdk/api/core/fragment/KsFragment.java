// Stand-in for the Kuaishou ad SDK's KsFragment (not in the first commit): called members only.
package com.kwad.sdk.api.core.fragment;

public class KsFragment {
    public KsFragment() {
    }
    public boolean isAllFragmentIsHidden() {
        return false;
    }
    public boolean isResumed() {
        return false;
    }
    public boolean isVisible() {
        return false;
    }
}
