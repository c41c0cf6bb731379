/*
 * Declares a single callback that takes no arguments and returns nothing, invoked through
 * onAction.
 */
package to.jp.df.download;

public interface Callback2 {
    void onAction();
}
