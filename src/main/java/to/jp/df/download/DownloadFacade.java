/*
 * Forwards each DownloadTaskManager call to one of three collaborators taken from DownloadRuntime
 * when the object is built: a DbHandler for starting, pausing, cancelling and looking up tasks, a
 * DownloadDao for stored info and segment records, and a DownloadServiceApi for notifications,
 * keep-alive and listener binding. A few calls go straight to DownloadRuntime, DownloadController
 * or DebugLog instead. Every engine and notifier call checks for null first and then returns null,
 * false or 0 or does nothing. Some database calls check for null and others do not, so those need
 * a non-null DownloadDao.
 */
package to.jp.df.download;

import android.app.Notification;

import com.ss.android.socialbase.downloader.a.h;
import com.ss.android.socialbase.downloader.exception.a;
import com.ss.android.socialbase.downloader.info.b;
import com.ss.android.socialbase.downloader.info.c;

import java.util.List;

/**
 * Implements the DownloadTaskManager interface to centralize download management for the app.
 */
public class DownloadFacade implements DownloadTaskManager {

	/**
	 * These are resolved once in the constructor and never reassigned, so the facade keeps
	 * whatever objects DownloadRuntime returned at that moment.
	 */
	private final DownloadServiceApi notifier;
	private final DbHandler engine;
	private final DownloadDao database;

	public DownloadFacade() {
		this(false);
	}

	/**
	 * useAlternate only chooses which service API backs the notifier; the engine and database come
	 * from the same runtime getters either way.
	 */
	public DownloadFacade(boolean useAlternate) {
		this.engine = DownloadRuntime.getDbHandler();
		this.database = DownloadRuntime.getConfigHandler();
		if (!useAlternate) {
			this.notifier = DownloadRuntime.getServiceApi();
		} else {
			this.notifier = DownloadRuntime.getAlternateServiceApi();
		}
	}

	@Override
	public boolean addInfo(c downloadInfo) {
		// Null info yields false with no side effect. Otherwise the values of ffh(), ffs() and
		// ffo() go to DownloadUtils.isFileMissing. When it answers true, the task whose id is
		// ffc() is marked failed through the engine before true is returned.
		if (downloadInfo == null) return false;
		boolean shouldStart = DownloadUtils.isFileMissing(
				downloadInfo.ffh(),
				downloadInfo.ffs(),
				downloadInfo.ffo()
		);
		if (shouldStart) {
			markTaskFailed(downloadInfo.ffc());
		}
		return shouldStart;
	}

	@Override
	public void resumeAll() {
		if (this.engine != null) {
			this.engine.resumeAll();
		}
	}

	@Override
	public void clearCompletedTasks() {
		this.database.clearAll();
	}

	@Override
	public void updateSegmentsOf(int i, List<b> list) {
		this.database.updateSegments(i, list);
	}

	@Override
	public c findInfoByUrlAndName(String s, String s2) {
		// The id is derived from the two strings by DownloadRuntime.getDownloadId, the same
		// derivation getTaskId uses, and then looked up through findInfoOf, so a missing engine
		// gives null.
		return findInfoOf(DownloadRuntime.getDownloadId(s, s2));
	}

	@Override
	public void setCallback(IRangeListener iRangeListener) {
		// Listeners are registered on DownloadRuntime itself rather than on this instance, so
		// every facade shares them; setPriority later iterates them.
		DownloadRuntime.addRangeListener(iRangeListener);
	}

	@Override
	public void updateTotalBytes(int i, int i2, long j) {
		this.database.updateDownloadBytes(i, i2, j);
	}

	@Override
	public void updateDownloadedBytes(int i, int i2, int i3, long j) {
		this.database.updateProgress(i, i2, i3, j);
	}

	@Override
	public void updateRange(int i, int i2, int i3, int i4) {
		this.database.updateStatus(i, i2, i3, i4);

	}

	@Override
	public boolean isFileMissing(int i) {
		return this.database.isTaskExists(i);
	}

	@Override
	public void releaseResources() {
	}

	@Override
	public void setPriority(int i, int i2) {
		// Each non-null registered listener is told, with the two arguments in swapped order:
		// setPriority(5, 2) calls onRangeChanged(2, 5). A null listener collection means nothing
		// is called.
		if (DownloadRuntime.getRangeListeners() != null) {
			for (IRangeListener rangeListener : DownloadRuntime.getRangeListeners()) {
				if (rangeListener != null) {
					rangeListener.onRangeChanged(i2, i);
				}
			}
		}
	}

	@Override
	public DownloadCallback2 findTaskConfig(int i) {
		if (this.engine != null) {
			return this.engine.findTaskConfig(i);
		}
		return null;
	}

	@Override
	public DownloadTaskFilter findGroupInfo(int i) {
		if (this.engine != null) {
			return this.engine.findGroupInfo(i);
		}
		return null;
	}

	@Override
	public void setTaskConfig(int i, DownloadCallback2 chunkCallback2) {
		if (this.engine != null) {
			this.engine.setTaskConfig(i, chunkCallback2);
		}
	}

	@Override
	public UriResolver findNotificationConfig(int i) {
		if (this.engine != null) {
			return this.engine.findNotificationConfig(i);
		}
		return null;
	}

	@Override
	public List<c> findInfosByUrl(String str) {
		if (this.database != null) {
			return this.database.findInfosByName(str);
		}
		return null;
	}

	@Override
	public void removeTasksByNames(List<String> names) {
		if (this.engine != null) {
			this.engine.removeByNames(names);
		}
	}

	@Override
	public int getProgressPercent(int i) {
		return DownloadController.getInstance().getTaskPauseState(i);
	}

	@Override
	public void setNetworkFlags(boolean z, boolean z2) {
		if (this.notifier != null) {
			// Only the second flag is passed on, as the notifier's keep-alive setting.
			this.notifier.setKeepAlive(z2);
		}
	}

	@Override
	public boolean isTaskRunning(int i) {
		if (this.engine != null) {
			return this.engine.isRunning(i);
		}
		return false;
	}

	@Override
	public boolean hasActiveTasks() {
		return DownloadRuntime.hasActiveTasks();
	}

	@Override
	public void restartTask(int taskId, int i2, DownloadListener listener, h firstListener, boolean z) {
		if (this.engine != null) {
			this.engine.restart(taskId, i2, listener, firstListener, z);
		}
	}

	@Override
	public List<b> findSegmentsOf(int i) {
		return this.database.findSegments(i);
	}

	@Override
	public List<c> findInfosByDirectory(String str) {
		if (this.database != null) {
			return this.database.findInfosByUrl(str);
		}
		return null;
	}

	@Override
	public void showNotification(int i, Notification notification) {
		if (this.notifier != null) {
			this.notifier.startForegroundWithNotification(i, notification);
		}
	}

	@Override
	public void registerListener(DownloadTaskManager2 baseListenerPlaceholder) {
		if (this.notifier != null) {
			this.notifier.unbindListener(baseListenerPlaceholder);
		}
	}

	@Override
	public void unregisterListener(DownloadTaskManager2 baseListenerPlaceholder) {
		if (this.notifier != null) {
			// With a notifier, the listener is bound to it. Without one, when a listener is given,
			// a failure with code 1003 is reported to DownloadStatsReporter along with the
			// listener's status listener and info, plus the info's ffh() value, or 0 when
			// getInfo() returns null.
			this.notifier.bindListener(baseListenerPlaceholder);
		} else if (baseListenerPlaceholder != null) {
			DownloadStatsReporter.report(
					baseListenerPlaceholder.getStatusListener(),
					baseListenerPlaceholder.getInfo(),
					new a(1003, StringCipher.decode("")),
					baseListenerPlaceholder.getInfo() != null ? baseListenerPlaceholder.getInfo().ffh() : 0
			);
		}
	}

	@Override
	public void startTask(int taskId, int i2, DownloadListener listener, h similarTaskListener, boolean z) {
		if (this.engine != null) {
			this.engine.start(taskId, i2, listener, similarTaskListener, z);
		}
	}

	@Override
	public void resumeTask(int taskId) {
		if (this.engine != null) {
			this.engine.resume(taskId);
		}
	}

	@Override
	public void pauseTask(int taskId) {
		if (this.engine != null) {
			this.engine.pause(taskId);
		}
	}

	@Override
	public void cancelTask(int taskId) {
		if (this.engine != null) {
			this.engine.cancel(taskId);
		}
	}

	@Override
	public boolean supportsResume(int id) {
		if (this.engine != null) {
			return this.engine.supportsResume(id);
		}
		return false;
	}

	@Override
	public void markTaskFailed(int id) {
		if (this.engine != null) {
			this.engine.markFailed(id);
		}
	}

	@Override
	public void deleteTask(int taskId) {
		if (this.engine != null) {
			this.engine.delete(taskId);
		}
	}

	@Override
	public void markTaskComplete(int id) {
		if (this.engine != null) {
			this.engine.markComplete(id);
		}
	}

	@Override
	public int getTaskId(String url, String dir) {
		return DownloadRuntime.getDownloadId(url, dir);
	}

	@Override
	public List<c> findInfosByUrlPrefix(String prefix) {
		if (this.engine != null) {
			return this.engine.findByUrlPrefix(prefix);
		}
		return null;
	}

	@Override
	public List<c> findInfosByMime(String mime) {
		if (this.database != null) {
			return this.database.findInfosByTag(mime);
		}
		return null;
	}

	@Override
	public int getStatus(int id) {
		// 0 stands for a missing engine, an unknown id and a stored status of 0 alike, so callers
		// cannot tell these cases apart.
		if (this.engine == null) {
			return 0;
		}
		c info = this.engine.findInfo(id);
		if (info == null) {
			return 0;
		}
		return info.ffh();
	}

	@Override
	public void cancelTaskWithFiles(int taskId) {
		DebugLog.setLevel(taskId);
	}

	@Override
	public c findInfoOf(int taskId) {
		if (this.engine != null) {
			return this.engine.findInfo(taskId);
		}
		return null;
	}

	@Override
	public long getDownloadedBytes(int taskId) {
		// Reads from the database, not the engine. A task with at most one segment reports the
		// info's fkc() value directly; a multi-segment task sums its stored segment lengths.
		if (this.database == null) {
			return 0;
		} else {
			c info = this.database.findInfoByTaskId(taskId);
			if (info == null) {
				return 0;
			} else {
				int segments = info.fgb();
				if (segments <= 1) {
					return info.fkc();
				}
				List<b> segmentList = this.database.findSegments(taskId);
				// The stored segment list must match fgb() exactly. With fgb() of 3 and only 2
				// stored segments the result is 0, not a partial sum, and a null list also gives
				// 0.
				if (segmentList == null || segmentList.size() != segments) {
					return 0;
				} else {
					return DownloadUtils.sumLengths(segmentList);
				}
			}
		}
	}

	@Override
	public boolean isAllDone() {
		return database.isAnyTaskPending();
	}

	@Override
	public boolean isBusy() {
		// Constant false; nothing is checked.
		return false;
	}

	@Override
	public boolean isSegmentComplete(int i) {
		if (this.engine != null) {
			return this.engine.isComplete(i);
		}
		return false;
	}

	@Override
	public void updateInfoOf(c downloadInfo) {
		this.database.updateInfo(downloadInfo);
	}

	@Override
	public void saveSegmentsOf(int i, List<b> list) {
		this.database.saveSegments(i, list);
	}

	@Override
	public void setWifiOnly(int i, boolean z) {
		DownloadController.getInstance().setTaskPaused(i, z);
	}

	@Override
	public void insertSegmentOf(b downloadSegment) {
		this.database.insertSegment(downloadSegment);
	}

	@Override
	public boolean isInfoValid(c info) {
		return this.database.insertInfo(info);
	}

	@Override
	public boolean isPaused(int id) {
		return database.hasFinished(id);
	}

	@Override
	public void stopTask(int i) {
		this.database.removeInfo(i);
	}
}
