/*
 * Contract for screens that can show and hide a loading indicator with a message.
 */
package to.jp.df.download;

public interface LoadingView {
    void hideLoading();

    void showWithMessage(String str);
}
