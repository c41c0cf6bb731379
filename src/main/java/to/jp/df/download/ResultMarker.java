/*
 * Declares no members; it only tags implementers with the type parameter R.
 */
package to.jp.df.download;

public interface ResultMarker<R> {
}
