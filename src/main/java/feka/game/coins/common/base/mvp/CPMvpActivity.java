package feka.game.coins.common.base.mvp;

import android.os.Bundle;

import feka.game.coins.common.base.CBaseActivity;

import to.jp.df.download.BasePresenter;
import to.jp.df.download.LoadingView;

/**
 * Base of the game's pages with a presenter: sets the layout, makes and attaches the presenter, then
 * initViews, initData and bindListeners; detaches the presenter when the page is destroyed.
 */
public abstract class CPMvpActivity<P extends BasePresenter> extends CBaseActivity implements LoadingView {
    private P presenter;

    protected abstract int getLayoutId();

    protected abstract BasePresenter createPresenter();

    protected void initViews() {
    }

    protected void initData(Bundle savedInstanceState) {
    }

    protected void bindListeners() {
    }

    public P getPresenter() {
        return presenter;
    }

    public P getMvpPresenter() {
        return presenter;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getLayoutId() != 0) { // a page without a layout (e.g. the login that signs in at once)
            setContentView(getLayoutId());
        }
        presenter = (P) createPresenter();
        if (presenter != null) {
            presenter.attachView(this, this);
        }
        initViews();
        initData(savedInstanceState);
        bindListeners();
    }

    @Override
    public void showWithMessage(String message) {
        showLoading(message);
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.detachView(false);
        }
        super.onDestroy();
    }
}
