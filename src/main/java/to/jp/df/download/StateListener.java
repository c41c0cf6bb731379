/*
 * Receives a boolean shown-state change, plus a separate onShow notice.
 */
package to.jp.df.download;

public interface StateListener
{
    void onStateChanged(boolean shown);

    void onShow();
}
