/*
 * Callback with one method that receives an integer result code.
 */
package to.jp.df.download;

public interface ResultCallback3 {
    void onResult(int resultCode);
}
