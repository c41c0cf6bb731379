/*
 * Compares two name strings and returns an int ordering result.
 */
package to.jp.df.download;

public interface NameComparator {
    int compare(String name1, String name2);
}
