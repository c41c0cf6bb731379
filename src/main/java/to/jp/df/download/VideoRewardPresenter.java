package to.jp.df.download;

import kotlin.TypeCastException;

public final class VideoRewardPresenter extends BasePresenter<LoadingView> {
    private final QueryPresenter interactor = new QueryPresenter(this);

    public void sendMessage(String str) {
        Checks.checkParameterIsNotNull(str, StringDecoder.decode(""));
        PrizeContract.PrizeView prizeView = (PrizeContract.PrizeView)getPrizeView();
        if (prizeView != null) {
            prizeView.showTip("");
        }
        this.interactor.query(str);
    }

    public void showResult(PrizeModel prizeModel) {
        PrizeContract.PrizeView prizeView = (PrizeContract.PrizeView)getPrizeView();
        if (prizeView != null) {
            prizeView.hideLoading();
        }
        PrizeContract.PrizeView prizeView2 = (PrizeContract.PrizeView)getPrizeView();
        if (prizeView2 != null) {
            prizeView2.showPrize(prizeModel);
        }
    }

    public void showError(String str) {
        PrizeContract.PrizeView prizeView = (PrizeContract.PrizeView)getPrizeView();
        if (prizeView != null) {
            prizeView.hideLoading();
        }
        PrizeContract.PrizeView prizeView2 = (PrizeContract.PrizeView)getPrizeView();
        if (prizeView2 != null) {
            prizeView2.showMessage(str);
        }
    }

    public final PrizeContract.PrizeView getPrizeView() {
        PrizeContract.PrizeView prizeView;
        if (this.getView() instanceof PrizeContract.PrizeView) {
            PrizeContract.PrizeView mvpView = (PrizeContract.PrizeView)this.getView();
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
