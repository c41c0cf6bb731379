// Stand-in for the Kuaishou ad SDK's AdBaseFrameLayout (not in the first commit): called members only.
package com.kwad.sdk.core.view;

public class AdBaseFrameLayout {
    public AdBaseFrameLayout() {
    }
    public android.content.Context getContext() {
        return null;
    }
    public Object getTouchCoords() {
        return null;
    }
    public void setDispatchTouchListener(android.view.View.OnTouchListener onTouchListener) {
    }
}
