/*
 * Single-method check that tells whether a given ResultCallback is accepted.
 */
package to.jp.df.download;

public interface TaskFilter {
	boolean accept(final ResultCallback callback);
}
