/*
 * Declares one callback that receives an integer start and end pair.
 */
package to.jp.df.download;

public interface IRangeListener {

    void onRangeChanged(int start, int end);
}
