/*
 * Declares two argumentless callbacks, onRetry and onFinish, for implementers to handle.
 */
package to.jp.df.download;

public interface ILifecycleListener {

    void onRetry();

    void onFinish();
}
