/*
 * Empty interface with no methods; implementing it only adds the type.
 */
package to.jp.df.download;

public interface MarkerCallback {
}
