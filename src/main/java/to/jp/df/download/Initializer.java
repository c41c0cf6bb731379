/*
 * Single-method contract for a component that does its setup when start is called.
 */
package to.jp.df.download;

public interface Initializer {
   void start();
}
