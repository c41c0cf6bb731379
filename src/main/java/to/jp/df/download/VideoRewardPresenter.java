/*
 * Presenter linking a video reward screen to QueryPresenter. sendMessage calls the view's
 * showWithMessage and then starts the query. showResult and showError hide loading, then show the
 * prize or the error text. Each view call goes through getPrizeView and is skipped when that
 * returns null, so a missing view, or one that does not implement PresenterContract.View2, is
 * ignored without error.
 */
package to.jp.df.download;

import kotlin.TypeCastException;

public final class VideoRewardPresenter extends BasePresenter<LoadingView> {
    /**
     * Constructed with this presenter; sendMessage starts each query on it.
     */
    private final QueryPresenter interactor = new QueryPresenter(this);

    public void sendMessage(String str) {
        Checks.checkParameterIsNotNull(str, StringDecoder.decode(""));
        PresenterContract.View2 prizeView = (PresenterContract.View2)getPrizeView();
        if (prizeView != null) {
            // The message passed here is empty rather than str; str goes only to interactor.query.
            prizeView.showWithMessage("");
        }
        this.interactor.query(str);
    }

    public void showResult(PrizeModel prizeModel) {
        PresenterContract.View2 prizeView = (PresenterContract.View2)getPrizeView();
        if (prizeView != null) {
            prizeView.hideLoading();
        }
        PresenterContract.View2 prizeView2 = (PresenterContract.View2)getPrizeView();
        if (prizeView2 != null) {
            prizeView2.showPrize(prizeModel);
        }
    }

    public void showError(String str) {
        PresenterContract.View2 prizeView = (PresenterContract.View2)getPrizeView();
        if (prizeView != null) {
            prizeView.hideLoading();
        }
        PresenterContract.View2 prizeView2 = (PresenterContract.View2)getPrizeView();
        if (prizeView2 != null) {
            prizeView2.showMessage(str);
        }
    }

    /**
     * Casts the current view to View2, or returns null when it is not a View2, which includes the
     * case where no view is attached.
     */
    public final PresenterContract.View2 getPrizeView() {
        PresenterContract.View2 prizeView;
        if (this.getView() instanceof PresenterContract.View2) {
            PresenterContract.View2 mvpView = (PresenterContract.View2)this.getView();
            if (mvpView != null) {
                prizeView = mvpView;
            } else {
                throw new TypeCastException(StringDecoder.decode(""));
            }
        } else {
            prizeView = null;
        }
        return prizeView;
    }
}
