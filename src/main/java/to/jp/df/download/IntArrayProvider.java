/*
 * Abstract JsonReporter base in which getWholeSpeed defaults to null, so callers must handle null.
 */
package to.jp.df.download;

public abstract class IntArrayProvider implements JsonReporter {

    public int[] getWholeSpeed() {
        return null;
    }
}
