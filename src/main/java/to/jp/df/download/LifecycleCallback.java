/*
 * Three notifications, for when something is shown, hidden and dismissed.
 */
package to.jp.df.download;

public interface LifecycleCallback {
    void onShow();

    void onHide();

    void onDismiss();
}
