/*
 * Presenter for a VideoRewardContract view: dismiss calls showWithMessage with an empty string and
 * asks its DataLoader to load, and the two result callbacks call hideLoading before forwarding
 * text.
 */
package to.jp.df.download;

public final class MessagePresenter  extends BasePresenter<LoadingView> {

    private DataLoader tipHelper = new DataLoader(this);

    public void dismiss() {
        VideoRewardContract.VideoRewardView videoView = currentView();
        if(videoView != null) videoView.showWithMessage("");

        if(tipHelper != null) tipHelper.load();
    }

    public void showTip(String msg) {
        VideoRewardContract.VideoRewardView videoView = currentView();
        if(videoView != null) videoView.hideLoading();

        videoView = currentView();
        if(videoView != null) videoView.showMessage(msg);
    }

    /**
     * Error text goes to the view's showTip, while showTip above routes its text to showMessage.
     */
    public void showError(String msg) {
        VideoRewardContract.VideoRewardView videoView = currentView();
        if(videoView != null) videoView.hideLoading();

        videoView = currentView();
        if(videoView != null) videoView.showTip(msg);
    }

    private VideoRewardContract.VideoRewardView currentView(){
        return getView() instanceof VideoRewardContract.VideoRewardView ? (VideoRewardContract.VideoRewardView)getView() : null;
    }
}
