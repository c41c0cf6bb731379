/*
 * Mutable holder for one stored log; LogUploader reads its id, times, content and isCompleted, and
 * sets isUploaded after a confirmed upload.
 */
package to.jp.df.download;

public class PendingLog {
    public long logId;
    public long sequence;
    public long eventTime;
    public long expireTime;
    public int status;
    public int retryCount;
    public String tag;
    public String content;
    public boolean isRealtime;
    public boolean isCompleted;
    public boolean isUploaded;
}
