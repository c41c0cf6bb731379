// Stand-in for the Kuaishou ad SDK's RewardPresenter (not in the first commit): called members only.
package com.kwad.sdk.reward;

public class RewardPresenter {
    public com.kwad.sdk.reward.RewardCallerContext playManager;
    public com.kwad.sdk.reward.RewardCallerContext rewardContext;
    public com.kwad.sdk.reward.RewardCallerContext videoPlayManager;
    public RewardPresenter() {
    }
    public void bindData() {
    }
    public Object findView(String string) {
        return null;
    }
    public android.view.View findViewById(String string) {
        return null;
    }
    public android.view.View findViewByName(String string) {
        return null;
    }
    public void findViews() {
    }
    public android.content.Context getContext() {
        return null;
    }
    public void onBind() {
    }
    public void onCreate() {
    }
    public void onUnbind() {
    }
    public void unbind() {
    }
}
