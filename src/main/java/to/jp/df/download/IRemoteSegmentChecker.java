/*
 * Non-binder interface taking two longs and an IRemoteNotifier and returning a boolean.
 */
package to.jp.df.download;

public interface IRemoteSegmentChecker {

    boolean checkSegment(long nativeObject1, long nativeObject2, IRemoteNotifier notifier);
}
