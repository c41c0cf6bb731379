/*
 * Abstract unit of work with a single run method and no result.
 */
package to.jp.df.download;

public abstract class PushTask {
    public abstract void run();
}
