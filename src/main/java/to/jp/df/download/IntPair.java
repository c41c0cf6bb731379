/*
 * Package-private mutable pair of ints; both are 0 until assigned.
 */
package to.jp.df.download;

class IntPair {
    int first;
    int second;
}
