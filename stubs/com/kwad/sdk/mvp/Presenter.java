// Stand-in for the Kuaishou ad SDK's Presenter (not in the first commit): called members only.
package com.kwad.sdk.mvp;

public class Presenter {
    public Presenter() {
    }
    public Object getCallerContext() {
        return null;
    }
    public android.content.Context getContext() {
        return null;
    }
    public android.view.View getRootView() {
        return null;
    }
    public void onBind() {
    }
    public void onCreate() {
    }
    public void onPageCreate() {
    }
    public void onPageDestroy() {
    }
    public void onPageInvisible() {
    }
    public void onPagePause() {
    }
    public void onPageResume() {
    }
    public void onPageVisible() {
    }
    public void onUnbind() {
    }
}
