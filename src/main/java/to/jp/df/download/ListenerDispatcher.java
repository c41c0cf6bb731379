/*
 * Delivers one download event to every non-null listener in a SparseArray, choosing the callback
 * from an integer event code, and does nothing when dispatch is disabled or the array is null.
 */
package to.jp.df.download;

import android.util.SparseArray;

import com.ss.android.socialbase.downloader.exception.a;
import com.ss.android.socialbase.downloader.info.c;

public class ListenerDispatcher {

	public static void dispatchToListeners(
			final int eventCode,
			final SparseArray<DownloadListener> listeners,
			final boolean enabled,
			final c downloadInfo,
			final a e
	) {
		if (!enabled || listeners == null) {
			return;
		}
		// The try surrounds the whole loop, so a throwable from one listener is printed and all
		// listeners after it are skipped, instead of the throwable reaching the caller.
		try {
			// Holding the array's monitor keeps writers that lock the same array from changing it
			// mid-loop.
			synchronized (listeners) {
				for (int pos = 0; pos < listeners.size(); pos++) {
					final int key = listeners.keyAt(pos);
					final DownloadListener listener = listeners.get(key);
					if (listener == null) {
						continue;
					}
					// Codes -2 and -5 both map to onPause, -7 reaches only DownloadProgressLogger
					// listeners, and any code not listed is ignored. The exception argument goes
					// only to onStopped, onFailed and onWarning.
					switch (eventCode) {
						case 1:
							listener.onPrepare(downloadInfo);
							break;
						case 2:
							listener.onStart(downloadInfo);
							break;
						case 4:
							listener.onProgress(downloadInfo);
							break;
						case -7:
							if (listener instanceof DownloadProgressLogger) {
								((DownloadProgressLogger) listener).logDownload(downloadInfo);
							}
							break;
						case 5:
							listener.onStopped(downloadInfo, e);
							break;
						case -1:
							listener.onFailed(downloadInfo, e);
							break;
						case -6:
							listener.onSuccess(downloadInfo);
							break;
						case -2:
						case -5:
							listener.onPause(downloadInfo);
							break;
						case 6:
							listener.onCancel(downloadInfo);
							break;
						case 7:
							listener.onWarning(downloadInfo, e);
							break;
						case -3:
							listener.onResume(downloadInfo);
							break;
						case -4:
							listener.onRetry(downloadInfo);
							break;
					}
				}
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}
}
