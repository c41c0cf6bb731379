/*
 * Interface for a source that returns a long length computed from two int arguments.
 */
package to.jp.df.download;

public interface ByteRangeProvider {
    long getLength(int first, int second);
}
