/*
 * Two callbacks for starting a session and sending its record.
 */
package to.jp.df.download;

public interface SessionLifecycle {
   void startSession();

   void sendSession();
}
