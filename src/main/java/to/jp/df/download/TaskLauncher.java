/*
 * Starts a ReportTask for the given device info and callback; the two methods differ only in the
 * constant string passed to the task.
 */
package to.jp.df.download;

public class TaskLauncher {
	public static void runAsync(DeviceInfo deviceInfo, UploadCallback callback) {
		new ReportTask(deviceInfo, callback, StringDecoder.decode("")).execute();
	}
	
	public static void runAsyncAgain(DeviceInfo deviceInfo, UploadCallback callback) {
		new ReportTask(deviceInfo, callback, StringDecoder.decode("")).execute();
	}
}
