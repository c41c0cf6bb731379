/*
 * Base presenter holding at most one ContentView; setVisibility and refresh do nothing until
 * setView, and refresh pulls getData and pushes it into the view's update.
 */
package to.jp.df.download;

public abstract class ViewPresenter<T> implements StateCallback<T> {
    private ContentView<T> view;

    protected abstract T getData();

    public void setView(ContentView<T> contentView) {
        this.view = contentView;
    }

    public void clearView(ContentView<T> contentView) {
        // Clears the view whatever argument is passed.
        this.view = null;
    }

    public void setVisibility(int i) {
        ContentView<T> contentView = this.view;
        if (contentView != null) {
            contentView.setVisibility(i);
        }
    }

    public void refresh() {
        ContentView<T> contentView = this.view;
        if (contentView != null) {
            contentView.update(getData());
        }
    }
}
