/*
 * Declares a single argumentless callback, notifyCallback, with no binder plumbing.
 */
package to.jp.df.download;

public interface IRemoteNotifier {

    void notifyCallback();
}
