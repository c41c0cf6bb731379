// Stand-in for the Kuaishou ad SDK's DrawBasePresenter (not in the first commit): called members only.
package com.kwad.sdk.draw.base;

public class DrawBasePresenter {
    public com.kwad.sdk.draw.DrawCallerContext callerContext;
    public DrawBasePresenter() {
    }
    public Object findViewById(String string) {
        return null;
    }
    public void onBind() {
    }
    public void onCreate() {
    }
    public void onUnbind() {
    }
}
