/*
 * Forwards a debug switch to NotiConfigManager's notification setting.
 */
package to.jp.df.download;

@SuppressWarnings({"unused", "WeakerAccess"})
public class DebugConfig3 {
	public static void setDebug(boolean debug) {
		NotiConfigManager.setNotification(debug);
	}
}
