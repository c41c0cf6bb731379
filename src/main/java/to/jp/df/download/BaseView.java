package to.jp.df.download;

/** A presenter's view that can show and hide its loading overlay. */
public interface BaseView extends LoadingView {
    void showLoading(String msg);
}
