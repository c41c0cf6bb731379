/*
 * Declares the storage operations for download records of type c and segment records of type b,
 * looked up by task id, segment index, group id, file size, name, hash, URL or tag. Some writes
 * replace whole records or segment lists. Others change one field (status with retry count, or
 * downloaded bytes) for a given task id and segment index, so progress can be saved without
 * rewriting the whole record.
 */
package to.jp.df.download;

import com.ss.android.socialbase.downloader.info.b;
import com.ss.android.socialbase.downloader.info.c;

import java.util.List;

public interface DownloadDao {

   void clearAll();
   void updateSegments(int segmentId, List<b> segments);
   void saveSegment(b segment);
   void updateInfo(c info);
   c findInfo(int taskId);
   c findInfoByIdAndIndex(int taskId, int segmentIndex);
   /**
    * The lookups that start with a group id add more criteria in turn: group id and size here,
    * then size, name and hash in the next one.
    */
   c findInfoByIdAndSize(int groupId, long fileSize);
   c findInfoByFileParams(int groupId, long fileSize, String fileName, String hash);
   List<c> findInfosByName(String fileName);
   void updateStatus(int taskId, int segmentIndex, int status, int retryCount);
   void updateProgress(int taskId, int segmentIndex, int status, long downloadedBytes);
   void updateDownloadBytes(int taskId, int segmentIndex, long downloadedBytes);
   void saveSegments(int taskId, List<b> segments);
   void insertSegment(b segment);
   /**
    * This is the only insert that returns a boolean result to its caller; the segment inserts
    * return nothing.
    */
   boolean insertInfo(c info);
   void removeInfo(int taskId);
   c findLastInfo(int taskId);
   boolean isAnyTaskPending();
   List<c> findInfosByTag(String tag);
   c findInfoByTaskId(int taskId);
   c findInfoByTaskAndTime(int taskId, long timestamp);
   boolean hasFinished(int taskId);
   c findLatestInfo(int taskId);
   c findInfoByGroup(int groupId);
   List<c> findInfosByUrl(String url);
   c findSegment(int segmentId, long rangeStart);
    List<b> findSegments(int taskId);
    c updateSegment(int segmentId, long rangeStart);
    boolean isTaskExists(int taskId);
}
