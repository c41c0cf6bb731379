package to.jp.df.download;

/** States of a debug overlay item's presenter: shown, hidden, reset. */
public interface StateCallback<T> {
    void onStart();

    void onStop();

    void onRefresh();
}
