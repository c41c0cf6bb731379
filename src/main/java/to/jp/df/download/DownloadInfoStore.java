/*
 * Keeps c records and per-task lists of b segments in two in-memory SparseArrays and answers the
 * DownloadDao calls from them, with no persistence. Records are stored under the key their ffc()
 * returns. Most find methods fetch through findInfoByTaskId, apply one or more setter calls such
 * as fff(n) or ffk(...) to that same instance, and return it, so every caller sees the change.
 * Segments are grouped by their own fft() value in insertSegment, and saveSegments rebuilds a
 * task's group by calling removeInfo and then insertSegment. downloadInfos is guarded by its own
 * monitor, while removeInfo and insertSegment lock the store instance.
 */
package to.jp.df.download;

import android.text.TextUtils;
import android.util.SparseArray;

import com.ss.android.socialbase.downloader.info.b;
import com.ss.android.socialbase.downloader.info.c;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DownloadInfoStore implements DownloadDao {
    /**
     * Methods here touch this array only while holding its monitor. The getter hands out the live
     * array, so outside users that want the same exclusion have to synchronize on it as well.
     */
    private final SparseArray<c> downloadInfos = new SparseArray<>();
    // task id -> segments of that task
    private final SparseArray<List<b>> groupedInfos = new SparseArray<>();

    /**
     * Returns the live array, not a copy.
     */
    public SparseArray<c> getDownloadInfos() {
        return downloadInfos;
    }

    /**
     * Returns the live array of segment lists, not a copy.
     */
    public SparseArray<List<b>> getGroupedInfos() {
        return groupedInfos;
    }

    /**
     * Looks up through findInfoByTaskId and, when a record is found, calls fff(2) on that shared
     * instance before returning it; an unknown id gives null.
     */
    @Override
    public c findInfo(int taskId) {
        c info = findInfoByTaskId(taskId);
        if (info != null) {
            info.fff(2);
        }
        return info;
    }

    /**
     * This is the single read path that most methods below use. The get runs under the
     * downloadInfos lock, and any exception it throws is printed and turned into null, the same
     * result as an unknown id.
     */
    @Override
    public c findInfoByTaskId(int taskId) {
        c info;
        synchronized (downloadInfos) {
            try {
                info = downloadInfos.get(taskId);
            } catch (Exception e) {
                e.printStackTrace();
                info = null;
            }
        }

        return info;
    }

    /**
     * Returns null for an empty name or an empty store. Otherwise it returns a new list, possibly
     * empty, of records whose fkb() equals the name and whose ffh() passes
     * DownloadStatusUtils.isCancelStatus. The whole scan holds the lock, so the result comes from
     * one consistent view of the array.
     */
    @Override
    public List<c> findInfosByName(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        synchronized (downloadInfos) {
            if (downloadInfos.size() == 0) {
                return null;
            }
            List<c> downloadInfoList = new ArrayList<>();
            c downloadInfo;
            // Walks the array by position and reads each value through keyAt and get; null values
            // are skipped.
            for (int i = 0; i < downloadInfos.size(); i++) {
                int key = downloadInfos.keyAt(i);
                downloadInfo = downloadInfos.get(key);
                if (downloadInfo == null) {
                    continue;
                }
                // TextUtils.isEmpty accepts null, so a record with a null fkb() is passed over
                // instead of throwing from equals.
                if (!TextUtils.isEmpty(downloadInfo.fkb())) {
                    if (downloadInfo.fkb().equals(name)) {
                        if (DownloadStatusUtils.isCancelStatus(downloadInfo.ffh())) {
                            downloadInfoList.add(downloadInfo);
                        }
                    }
                }
            }
            return downloadInfoList;
        }
    }

    /**
     * Uses the same scan as findInfosByName, again comparing fkb(), but keeps only records whose
     * ffh() is exactly -3. For example, a matching record with ffh() of -2 is left out.
     */
    @Override
    public List<c> findInfosByUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        synchronized (downloadInfos) {
            if (downloadInfos.size() == 0) {
                return null;
            }
            List<c> downloadInfoList = new ArrayList<>();
            c downloadInfo;
            for (int i = 0; i < downloadInfos.size(); i++) {
                int key = downloadInfos.keyAt(i);
                downloadInfo = downloadInfos.get(key);
                if (downloadInfo == null) {
                    continue;
                }
                if (!TextUtils.isEmpty(downloadInfo.fkb())) {
                    if (downloadInfo.fkb().equals(url)) {
                        if (downloadInfo.ffh() == -3) {
                            downloadInfoList.add(downloadInfo);
                        }
                    }
                }
            }
            return downloadInfoList;
        }
    }

    /**
     * Uses the same scan again, filtering on DownloadStatusUtils.isTerminalStatus(ffh()). It
     * returns null, not an empty list, when the tag is empty or nothing is stored.
     */
    @Override
    public List<c> findInfosByTag(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return null;
        }
        synchronized (downloadInfos) {
            if (downloadInfos.size() == 0) {
                return null;
            }
            List<c> downloadInfoList = new ArrayList<>();
            c downloadInfo;
            for (int i = 0; i < downloadInfos.size(); i++) {
                int key = downloadInfos.keyAt(i);
                downloadInfo = downloadInfos.get(key);
                if (downloadInfo == null) {
                    continue;
                }
                if (!TextUtils.isEmpty(downloadInfo.fkb())) {
                    if (downloadInfo.fkb().equals(tag)) {
                        if (DownloadStatusUtils.isTerminalStatus(downloadInfo.ffh())) {
                            downloadInfoList.add(downloadInfo);
                        }
                    }
                }
            }
            return downloadInfoList;
        }
    }

    /**
     * Returns the live list for the task, or null if there is none. It reads without a lock, and
     * updateDownloadBytes and updateProgress change the list's elements in place.
     */
    @Override
    public List<b> findSegments(int taskId) {
        return groupedInfos.get(taskId);
    }

    /**
     * Drops only the task's segment list; the c record in downloadInfos stays (hasFinished removes
     * that).
     */
    @Override
    public synchronized void removeInfo(int taskId) {
        groupedInfos.remove(taskId);
    }


    /**
     * Groups by the segment's own fft() rather than by a caller-given id, and creates the list on
     * first use. For example, inserting s1 and then s2, both with fft() of 5, yields key 5 -> [s1,
     * s2]. Duplicates are not checked, so the same segment inserted twice is stored twice.
     */
    @Override
    public synchronized void insertSegment(b segment) {
        int taskId = segment.fft();
        List<b> downloadSegmentList = groupedInfos.get(taskId);
        if (downloadSegmentList == null) {
            downloadSegmentList = new ArrayList<>();
            groupedInfos.put(taskId, downloadSegmentList);
        }
        downloadSegmentList.add(segment);
    }

    /**
     * Calls ffe(bytes) on the first segment of the task whose fee() equals index, then stops. For
     * example, with fee() values 0, 2, 2, a call with index 2 and 500 bytes changes only the
     * second element. An unknown task or a missing index changes nothing.
     */
    @Override
    public void updateDownloadBytes(int id, int index, long bytes) {
        List<b> subInfoList = findSegments(id);
        if (subInfoList == null) {
            return;
        }

        b subInfo;
        for (Iterator<b> iterator = subInfoList.iterator(); iterator.hasNext(); ) {
            subInfo = iterator.next();
            if (subInfo == null) {
                continue;
            }

            if (subInfo.fee() != index) {
                continue;
            }

            subInfo.ffe(bytes);
            break;
        }
    }

    /**
     * Finds the first top-level segment whose fee() equals type and whose ffc() is false. Inside
     * that segment's ffo() list, it calls ffe(downloadBytes) on the first child whose fee() equals
     * childId. The search ends at that first matching segment even when its ffo() is null or holds
     * no such child.
     */
    @Override
    public void updateProgress(int taskId, int childId, int type, long downloadBytes) {
        List<b> subInfoList = findSegments(taskId);
        if (subInfoList == null) {
            return;
        }

        b subInfo;
        for (Iterator<b> iterator = subInfoList.iterator(); iterator.hasNext(); ) {
            subInfo = iterator.next();
            if (subInfo == null) {
                continue;
            }

            if (subInfo.fee() != type) {
                continue;
            }

            if (!subInfo.ffc()) {

                if (subInfo.ffo() == null) {
                    break;
                }

                for (Iterator<b> childIterator = subInfo.ffo().iterator(); childIterator.hasNext(); ) {
                    // subInfo is reused for the child; the outer element is no longer needed
                    // because the outer loop breaks right after this inner loop.
                    subInfo = childIterator.next();
                    if (subInfo == null) {
                        continue;
                    }

                    if (subInfo.fee() != childId) {
                        continue;
                    }

                    subInfo.ffe(downloadBytes);
                    break;
                }

                break;
            }
            // segments that report ffc() are skipped
            continue;
        }
    }

    /**
     * Calls ffe(segmentIndex) on the found record and returns it, or returns null when no record
     * exists.
     */
    @Override
    public c findInfoByIdAndIndex(int taskId, int segmentIndex) {
        c info = findInfoByTaskId(taskId);
        if (info != null) {
            info.ffe(segmentIndex);
        }

        return info;
    }

    /**
     * Stores or replaces the record under its ffc() key. It returns true if a record already held
     * that key and false if the key was new. A null argument stores nothing and returns true.
     */
    @Override
    public boolean insertInfo(c downloadInfo) {
        if (downloadInfo == null) {
            return true;
        }
        synchronized (downloadInfos) {
            c info = downloadInfos.get(downloadInfo.ffc());
            boolean hasSet = true;
            if (info == null) {
                hasSet = false;
            }
            downloadInfos.put(downloadInfo.ffc(), downloadInfo);
            return hasSet;
        }
    }


    /**
     * Removes the record under the lock and returns true whether or not one existed; groupedInfos
     * is not touched.
     */
    @Override
    public boolean hasFinished(int taskId) {
        synchronized (downloadInfos) {
            downloadInfos.remove(taskId);
            return true;
        }
    }

    /**
     * Deletes both the record and the segment list for the id, through hasFinished and then
     * removeInfo, and returns true in every case.
     */
    @Override
    public boolean isTaskExists(int taskId) {
        hasFinished(taskId);
        removeInfo(taskId);
        return true;
    }

    /**
     * Empties both arrays while holding only the downloadInfos lock.
     */
    @Override
    public void clearAll() {
        synchronized (downloadInfos) {
            downloadInfos.clear();
            groupedInfos.clear();
        }
    }

    /**
     * Applies ffk(totalBytes) and ffe(etag) to the record, then calls fff(3). ffk(url) is applied
     * only when ffo() is empty and url is non-empty, so an existing ffo() value is kept.
     */
    @Override
    public c findInfoByFileParams(int taskId, long totalBytes, String etag, String url) {
        c info = findInfoByTaskId(taskId);
        if (info != null) {
            info.ffk(totalBytes);
            info.ffe(etag);
            if (TextUtils.isEmpty(info.ffo())) {
                if (!TextUtils.isEmpty(url)) {
                    info.ffk(url);
                }
            }
            info.fff(3);
        }
        return info;
    }

    /**
     * On a found record, fff(totalBytes, false) is applied first. fff(4) follows only when ffh()
     * is none of -3, -2 or -4 and is not a cancel status. For example, a record with ffh() of -2
     * gets the size but keeps its ffh().
     */
    @Override
    public c findInfoByIdAndSize(int taskId, long totalBytes) {
        c info = findInfoByTaskId(taskId);
        if (info != null) {
            info.fff(totalBytes, false);
            if (info.ffh() == -3 || info.ffh() == -2) {
                return info;
            }
            if (DownloadStatusUtils.isCancelStatus(info.ffh()) || info.ffh() == -4) {
                return info;
            }
            info.fff(4);
        }

        return info;
    }

    /**
     * Applies fff(totalSize, false), fff(-1) and ffk(false) in that order.
     */
    @Override
    public c updateSegment(int taskId, long totalSize) {
        c info = findInfoByTaskId(taskId);
        if (info != null) {
            info.fff(totalSize, false);
            info.fff(-1);
            info.ffk(false);
        }
        return info;
    }

    /**
     * Delegates to insertInfo, so a record whose ffc() key is new gets added, and the boolean
     * result is dropped.
     */
    @Override
    public void updateInfo(c downloadInfo) {
        insertInfo(downloadInfo);
    }

    /**
     * Applies fff(5) and then ffk(false) to the found record.
     */
    @Override
    public c findInfoByGroup(int taskId) {
        c info = findInfoByTaskId(taskId);
        if (info != null) {
            info.fff(5);
            info.ffk(false);
        }

        return info;
    }

    /**
     * Applies fff(currentBytes, false), fff(-3), ffk(false) and ffa(false) in that order.
     */
    @Override
    public c findInfoByTaskAndTime(int taskId, long currentBytes) {
        c info = findInfoByTaskId(taskId);
        if (info != null) {
            info.fff(currentBytes, false);
            info.fff(-3);
            info.ffk(false);
            info.ffa(false);
        }
        return info;
    }

    /**
     * Applies fff(currentBytes, false) and then fff(-2).
     */
    @Override
    public c findSegment(int taskId, long currentBytes) {
        c info = findInfoByTaskId(taskId);
        if (info != null) {
            info.fff(currentBytes, false);
            info.fff(-2);

        }
        return info;
    }

    /**
     * Works like findInfo but with fff(1); findLatestInfo below does the same with fff(-7).
     */
    @Override
    public c findLastInfo(int taskId) {
        c info = findInfoByTaskId(taskId);
        if (info != null) {
            info.fff(1);
        }
        return info;
    }

    @Override
    public c findLatestInfo(int taskId) {
        c info = findInfoByTaskId(taskId);
        if (info != null) {
            info.fff(-7);
        }
        return info;
    }

    @Override
    public void saveSegment(b downloadSubInfo) {

    }

    @Override
    public void updateStatus(int taskId, int type, int childId, int status) {

    }

    @Override
    public void updateSegments(int taskId, List<b> downloadSubInfoList) {

    }

    /**
     * A null list is ignored and the current segments stay. Otherwise the task's list is dropped
     * and rebuilt in order from the non-null entries. Entries whose ffc() is true also have each
     * item of their ffo() inserted. Because insertSegment keys by fft(), those items land under
     * their own fft(), which may differ from taskId.
     */
    @Override
    public void saveSegments(int taskId, List<b> downloadSubInfoList) {
        if (downloadSubInfoList == null) {
            return;
        }
        removeInfo(taskId);
        b downloadSubInfo;
        for (Iterator<b> iterator = downloadSubInfoList.iterator(); iterator.hasNext(); ) {
            downloadSubInfo = iterator.next();

            if (downloadSubInfo == null) {
                continue;
            }

            insertSegment(downloadSubInfo);

            if (downloadSubInfo.ffc()) {
                b childInfo;
                for (Iterator<b> childIterator = downloadSubInfo.ffo().iterator(); childIterator.hasNext(); ) {
                    childInfo = childIterator.next();

                    insertSegment(childInfo);
                }
            }
        }
    }

    /**
     * Returns false in every case for this in-memory store.
     */
    @Override
    public boolean isAnyTaskPending() {
        return false;
    }
}
