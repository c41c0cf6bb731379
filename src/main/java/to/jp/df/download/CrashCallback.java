/*
 * Receives the CrashInfo for each uncaught exception that CrashHandler catches.
 */
package to.jp.df.download;

public interface CrashCallback
{
	void onCrash(CrashInfo info);
}
