/*
 * Callback contract that receives the timeout value, as a long, when a timeout fires.
 */
package to.jp.df.download;

public interface TimeoutCallback {
   void onTimeout(long timeout);
}
