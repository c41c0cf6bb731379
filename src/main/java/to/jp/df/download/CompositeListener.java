package to.jp.df.download;

import android.util.SparseArray;

import com.ss.android.socialbase.downloader.info.b;
import com.ss.android.socialbase.downloader.info.c;

import java.util.ArrayList;
import java.util.List;

/**
 * The task store of the downloader: tasks and segments live in memory (DownloadInfoStore, read from there) and every
 * change is also written to the task database (TaskDatabase).
 */
public class CompositeListener implements DownloadDao {
    private final DownloadInfoStore memory = new DownloadInfoStore();
    private final TaskDatabase database = new TaskDatabase();

    public DownloadInfoStore getThrottle() {
        return memory;
    }

    public TaskDatabase getNotifier() {
        return database;
    }

    /** Loads the tasks the database kept from earlier runs into memory, then lets the manager resume them. */
    public void loadStored(final DownloadRetryManager manager) {
        database.loadTasks(memory.getDownloadInfos(), memory.getGroupedInfos(), new Task() {
            @Override
            public void run() {
                if (manager == null) {
                    return;
                }
                List<c> infos = new ArrayList<>();
                SparseArray<c> stored = memory.getDownloadInfos();
                synchronized (stored) {
                    for (int i = 0; i < stored.size(); i++) {
                        infos.add(stored.valueAt(i));
                    }
                }
                manager.resumeUnfinished(DownloadRuntime.getAppContext(), infos);
            }
        });
    }

    private c stored(c info) {
        if (info != null) {
            database.updateInfo(info);
        }
        return info;
    }

    @Override
    public void clearAll() {
        memory.clearAll();
        database.clearAll();
    }

    @Override
    public void updateSegments(int taskId, List<b> segments) {
        memory.updateSegments(taskId, segments);
        database.updateSegments(taskId, segments);
    }

    @Override
    public void saveSegment(b segment) {
        memory.saveSegment(segment);
        database.saveSegment(segment);
    }

    @Override
    public void updateInfo(c info) {
        memory.updateInfo(info);
        database.updateInfo(info);
    }

    @Override
    public c findInfo(int taskId) {
        return stored(memory.findInfo(taskId));
    }

    @Override
    public c findInfoByIdAndIndex(int taskId, int segmentIndex) {
        database.findInfoByIdAndIndex(taskId, segmentIndex);
        return memory.findInfoByIdAndIndex(taskId, segmentIndex);
    }

    @Override
    public c findInfoByIdAndSize(int taskId, long bytes) {
        return stored(memory.findInfoByIdAndSize(taskId, bytes));
    }

    @Override
    public c findInfoByFileParams(int taskId, long totalBytes, String etag, String name) {
        return stored(memory.findInfoByFileParams(taskId, totalBytes, etag, name));
    }

    @Override
    public List<c> findInfosByName(String name) {
        return memory.findInfosByName(name);
    }

    @Override
    public void updateStatus(int taskId, int segmentIndex, int status, int retryCount) {
        memory.updateStatus(taskId, segmentIndex, status, retryCount);
        database.updateStatus(taskId, segmentIndex, status, retryCount);
    }

    @Override
    public void updateProgress(int taskId, int segmentIndex, int status, long downloadedBytes) {
        memory.updateProgress(taskId, segmentIndex, status, downloadedBytes);
        database.updateProgress(taskId, segmentIndex, status, downloadedBytes);
    }

    @Override
    public void updateDownloadBytes(int taskId, int segmentIndex, long downloadedBytes) {
        memory.updateDownloadBytes(taskId, segmentIndex, downloadedBytes);
        database.updateDownloadBytes(taskId, segmentIndex, downloadedBytes);
    }

    @Override
    public void saveSegments(int taskId, List<b> segments) {
        memory.saveSegments(taskId, segments);
        database.saveSegments(taskId, segments);
    }

    @Override
    public void insertSegment(b segment) {
        memory.insertSegment(segment);
        database.insertSegment(segment);
    }

    @Override
    public boolean insertInfo(c info) {
        database.insertInfo(info);
        return memory.insertInfo(info);
    }

    @Override
    public void removeInfo(int taskId) {
        memory.removeInfo(taskId);
        database.removeInfo(taskId);
    }

    @Override
    public c findLastInfo(int taskId) {
        return stored(memory.findLastInfo(taskId));
    }

    @Override
    public boolean isAnyTaskPending() {
        return memory.isAnyTaskPending();
    }

    @Override
    public List<c> findInfosByTag(String tag) {
        return memory.findInfosByTag(tag);
    }

    @Override
    public c findInfoByTaskId(int taskId) {
        return memory.findInfoByTaskId(taskId);
    }

    @Override
    public c findInfoByTaskAndTime(int taskId, long bytes) {
        return stored(memory.findInfoByTaskAndTime(taskId, bytes));
    }

    @Override
    public boolean hasFinished(int taskId) {
        database.hasFinished(taskId);
        return memory.hasFinished(taskId);
    }

    @Override
    public c findLatestInfo(int taskId) {
        return stored(memory.findLatestInfo(taskId));
    }

    @Override
    public c findInfoByGroup(int taskId) {
        return stored(memory.findInfoByGroup(taskId));
    }

    @Override
    public List<c> findInfosByUrl(String url) {
        return memory.findInfosByUrl(url);
    }

    @Override
    public c findSegment(int taskId, long bytes) {
        return stored(memory.findSegment(taskId, bytes));
    }

    @Override
    public List<b> findSegments(int taskId) {
        return memory.findSegments(taskId);
    }

    @Override
    public c updateSegment(int taskId, long bytes) {
        return stored(memory.updateSegment(taskId, bytes));
    }

    @Override
    public boolean isTaskExists(int taskId) {
        database.isTaskExists(taskId);
        return memory.isTaskExists(taskId);
    }
}
