// Stand-in for the Kuaishou ad SDK's BasePresenter (not in the first commit): called members only.
package com.kwad.sdk.video.base;

public class BasePresenter {
    public com.kwad.sdk.video.VideoPlayManager videoPlayManager;
    public BasePresenter() {
    }
    public Object findView(String string) {
        return null;
    }
    public void initViews() {
    }
    public void onBind() {
    }
    public void onUnbind() {
    }
}
