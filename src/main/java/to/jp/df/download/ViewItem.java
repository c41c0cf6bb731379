package to.jp.df.download;

import android.view.View;
import android.view.ViewGroup;

/** One item of the debug overlay (DebugViewController): a presenter and the view it fills. */
public abstract class ViewItem<T> {
    private final ViewPresenter<T> presenter;
    private final ContentView<T> contentView;

    protected ViewItem(ViewPresenter<T> presenter, ContentView<T> contentView) {
        this.presenter = presenter;
        this.contentView = contentView;
    }

    public abstract String getName();

    public ViewPresenter<T> getPresenter() {
        return presenter;
    }

    public View createView(ViewGroup parent) {
        View view = contentView.createView(parent);
        presenter.setView(contentView);
        return view;
    }

    public void attach() {
        presenter.setView(contentView);
        presenter.onStart();
        presenter.refresh();
    }

    public void detach() {
        presenter.onStop();
        presenter.clearView(contentView);
    }

    public void reset() {
        presenter.onRefresh();
    }
}
