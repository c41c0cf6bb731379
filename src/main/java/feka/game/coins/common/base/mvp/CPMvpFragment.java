package feka.game.coins.common.base.mvp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import feka.game.coins.common.base.CBaseFragment;

import to.jp.df.download.BasePresenter;
import to.jp.df.download.LoadingView;

/**
 * Base of the game's fragments with a presenter: inflates the layout, makes and attaches the presenter, then
 * initViews, bindListeners and loadData; detaches the presenter with the view.
 */
public abstract class CPMvpFragment<P extends BasePresenter> extends CBaseFragment implements LoadingView {
    private P presenter;

    protected abstract int getLayoutId();

    protected abstract BasePresenter createPresenter();

    protected void initViews(View view) {
    }

    protected void bindListeners() {
    }

    protected void loadData() {
    }

    public P getPresenter() {
        return presenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter = (P) createPresenter();
        if (presenter != null) {
            presenter.attachView(this, requireContext());
        }
        initViews(view);
        bindListeners();
        loadData();
    }

    @Override
    public void showWithMessage(String message) {
        showLoading(message);
    }

    @Override
    public void onDestroyView() {
        if (presenter != null) {
            presenter.detachView(false);
        }
        super.onDestroyView();
    }
}
