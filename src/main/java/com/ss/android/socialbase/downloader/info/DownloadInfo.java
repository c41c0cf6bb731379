/*
 * Holds the mutable state of one download task and moves it between three forms: a Builder for new
 * tasks, a database row (read through a Cursor, written through ContentValues or a bound
 * SQLiteStatement), and a Parcel. The database path carries 29 fields and the parcel path carries
 * most fields. Each reader must therefore list the same fields in the same order as its writer.
 * Status and downloaded bytes sit in atomic holders that may be null until first set, and their
 * getters read a null holder as zero. Callers move a cursor through a backup URL list, adjust byte
 * counts and finally notify registered listeners; the listener list and the running flag share the
 * instance lock.
 */
package com.ss.android.socialbase.downloader.info;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;
import android.text.TextUtils;

import com.ss.android.socialbase.downloader.constants.ActionType;
import com.ss.android.socialbase.downloader.a.i;
import com.ss.android.socialbase.downloader.constants.DownloadMode;
import com.ss.android.socialbase.downloader.constants.PauseReason;
import com.ss.android.socialbase.downloader.constants.Priority;
import com.ss.android.socialbase.downloader.exception.BaseException;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import to.jp.df.download.DebugLog;
import to.jp.df.download.DownloadDao;
import to.jp.df.download.DownloadRuntime;
import to.jp.df.download.DownloadStatusUtils;
import to.jp.df.download.DownloadUtils;
import to.jp.df.download.ITaskStatusListener;
import to.jp.df.download.StringDecoder;

public class DownloadInfo implements Parcelable {

    /**
     * Parcelable factory required by Android; newArray only allocates an array of the requested
     * size, whose entries stay null until filled.
     */
    public static final Creator<DownloadInfo> CREATOR = new Creator<DownloadInfo>() {
        @Override
        public DownloadInfo createFromParcel(Parcel source) {
            return new c(source);
        }

        @Override
        public DownloadInfo[] newArray(int size) {
            return new DownloadInfo[size];
        }
    };

    /**
     * Zero means not yet assigned; getDownloadId then asks DownloadRuntime for a value and caches
     * it.
     */
    private int downloadId;
    private String url;
    private String finalUrl;
    private String title;

    private String savePath;
    private String fileName;
    private String contentType;
    private String mimeType;
    private String etag;

    private boolean forceOverwrite;
    private boolean skipRename;
    private boolean verified;
    private boolean redirected;
    private boolean needsCompletion;
    private boolean mustRetry;
    private boolean forceStart;
    /**
     * Volatile so unsynchronized reads see the latest value; the writes in setRunning and
     * notifyListeners happen under the instance lock.
     */
    private volatile boolean running;
    private ActionType actionType = ActionType.NONE;
    private PauseReason pauseReason = PauseReason.NONE;
    private Priority priority = Priority.DEFAULT;

    /**
     * Null until a constructor or setStatus creates it; getStatus reports a raw value of -5 as -2,
     * while getRawStatus and writeToParcel keep the raw value.
     */
    private AtomicInteger statusCode;
    /**
     * Atomic so concurrent updates through addDownloadedBytes do not lose increments; null until a
     * constructor or setDownloadedBytes creates it.
     */
    private AtomicLong downloadedBytes;
    private long totalBytes;
    private int remainingBytes;
    /**
     * Defaults to 1; verifyChunks treats 1 or less as a single-chunk task and skips the segment
     * checks.
     */
    private int chunkCount = 1;
    private long elapsedTime;
    private int retryCount;
    private boolean paused;
    private boolean cleared;

    private DownloadMode downloadMode = DownloadMode.NONE;
    private boolean resumable = true;
    private boolean sequential = true;
    private boolean primary = false;
    private boolean exists;

    private int threadCount;
    private int connectionCount;
    private int maxRetryCount;

    private List<HttpHeader> segments;
    private boolean chunked;
    private int[] chunkIndexes;

    private String[] urlArray;
    private List<String> urls;
    private List<String> backupUrls;
    /**
     * Position of the last parameter bound by bindToStatement, 29 after a full bind, so callers
     * can bind further parameters after the row values.
     */
    private int bindIndex;

    /**
     * Index into backupUrls, meaningful only while inBackup is true; refreshBackupUrls resets it
     * to 0 and advanceBackupUrl moves it forward.
     */
    private int currentIndex;
    private boolean inBackup;
    private boolean backupUsed;

    private boolean cachedEnabled;
    private boolean proxyEnabled;
    private boolean reuseEnabled;

    private boolean refererEnabled;
    private String referer;
    private String cookie;

    private boolean throttled;

    private String errorMessage;
    private int errorCode;
    private String extraInfo;
    private String checksum;
    private long startTime;
    private boolean ignoreSize;

    private int bufferSize;
    /**
     * Filled only by readFromParcel in this class; getLogText and writeToParcel turn a null buffer
     * into an empty string.
     */
    private StringBuffer logBuffer;
    private boolean rangeSupported = true;
    /**
     * Uptime in milliseconds of the last markCheckTime call; 0 means no check has been recorded,
     * which isCheckExpired treats as expired.
     */
    private AtomicLong lastCheckTime = new AtomicLong(0);
    /**
     * Created lazily by addListener and read by notifyListeners, both under the instance lock;
     * entries are never removed in this class.
     */
    private volatile List<ITaskStatusListener> listeners;

    public DownloadInfo() {
        // 默认初始化
    }

    /**
     * Delegates to readFromParcel so the parcel read order lives in one place.
     */
    protected DownloadInfo(Parcel in) {
        this.readFromParcel(in);
    }

    /**
     * Restores a task from the current row of a database cursor. Each column is looked up by a
     * name supplied by StringDecoder and is read only when present. A missing column therefore
     * keeps the field default: chunkCount stays 1 and resumable stays true. Fields not stored in
     * the table, such as urls or segments, keep their defaults. A null cursor returns at once and
     * leaves statusCode and downloadedBytes null.
     */
    public DownloadInfo(Cursor cursor) {
        if (cursor == null) {
            return;
        }
        // Any exception stops the remaining reads and is only printed, so fields after the failing
        // column keep their defaults and the object is still constructed.
        try {
            int columnIndex;

            columnIndex = cursor.getColumnIndex(StringDecoder.decode(""));
            if (columnIndex != -1) {
                downloadId = cursor.getInt(columnIndex);
            }

            columnIndex = cursor.getColumnIndex(StringDecoder.decode(""));
            if (columnIndex != -1) {
                url = cursor.getString(columnIndex);
            }

            columnIndex = cursor.getColumnIndex(StringDecoder.decode(""));
            if (columnIndex != -1) {
                finalUrl = cursor.getString(columnIndex);
            }

            columnIndex = cursor.getColumnIndex(StringDecoder.decode(""));
            if (columnIndex != -1) {
                title = cursor.getString(columnIndex);
            }

            columnIndex = cursor.getColumnIndex(StringDecoder.decode(""));
            if (columnIndex != -1) {
                savePath = cursor.getString(columnIndex);
            }

            columnIndex = cursor.getColumnIndex(StringDecoder.decode(""));
            if (columnIndex != -1) {
                fileName = cursor.getString(columnIndex);
            }

            columnIndex = cursor.getColumnIndex(StringDecoder.decode(""));
            if (columnIndex != -1) {
                chunkCount = cursor.getInt(columnIndex);
            }

            // Creating the holder even when the column is absent leaves getStatus and setStatus
            // working on an existing AtomicInteger afterwards.
            columnIndex = cursor.getColumnIndex(StringDecoder.decode(""));
            if (columnIndex != -1) {
                statusCode = new AtomicInteger(cursor.getInt(columnIndex));
            } else {
                statusCode = new AtomicInteger(0);
            }

            columnIndex = cursor.getColumnIndex(StringDecoder.decode(""));
            if (columnIndex != -1) {
                downloadedBytes = new AtomicLong(cursor.getLong(columnIndex));
            } else {
                downloadedBytes = new AtomicLong(0);
            }

            columnIndex = cursor.getColumnIndex(StringDecoder.decode(""));
            if (columnIndex != -1) {
                totalBytes = cursor.getLong(columnIndex);
            }

            columnIndex = cursor.getColumnIndex(StringDecoder.decode(""));
            if (columnIndex != -1) {
                checksum = cursor.getString(columnIndex);
            }

            // Booleans are stored as integers; these three treat any non-zero value as true, while
            // the later flags below accept only exactly 1.
            columnIndex = cursor.getColumnIndex(StringDecoder.decode(""));
            if (columnIndex != -1) {
                chunked = cursor.getInt(columnIndex) != 0;
            }

            columnIndex = cursor.getColumnIndex(StringDecoder.decode(""));
            if (columnIndex != -1) {
                proxyEnabled = cursor.getInt(columnIndex) != 0;
            }

            columnIndex = cursor.getColumnIndex(StringDecoder.decode(""));
            if (columnIndex != -1) {
                maxRetryCount = cursor.getInt(columnIndex);
            }

            columnIndex = cursor.getColumnIndex(StringDecoder.decode(""));
            if (columnIndex != -1) {
                mimeType = cursor.getString(columnIndex);
            }

            columnIndex = cursor.getColumnIndex(StringDecoder.decode(""));
            if (columnIndex != -1) {
                contentType = cursor.getString(columnIndex);
            }

            columnIndex = cursor.getColumnIndex(StringDecoder.decode(""));
            if (columnIndex != -1) {
                ignoreSize = cursor.getInt(columnIndex) != 0;
            }

            columnIndex = cursor.getColumnIndex(StringDecoder.decode(""));
            if (columnIndex != -1) {
                errorCode = cursor.getInt(columnIndex);
            }

            columnIndex = cursor.getColumnIndex(StringDecoder.decode(""));
            if (columnIndex != -1) {
                resumable = cursor.getInt(columnIndex) == 1;
            }

            columnIndex = cursor.getColumnIndex(StringDecoder.decode(""));
            if (columnIndex != -1) {
                sequential = cursor.getInt(columnIndex) == 1;
            }

            columnIndex = cursor.getColumnIndex(StringDecoder.decode(""));
            if (columnIndex != -1) {
                cachedEnabled = cursor.getInt(columnIndex) == 1;
            }

            columnIndex = cursor.getColumnIndex(StringDecoder.decode(""));
            if (columnIndex != -1) {
                elapsedTime = cursor.getLong(columnIndex);
            }

            columnIndex = cursor.getColumnIndex(StringDecoder.decode(""));
            if (columnIndex != -1) {
                cookie = cursor.getString(columnIndex);
            }

            columnIndex = cursor.getColumnIndex(StringDecoder.decode(""));
            if (columnIndex != -1) {
                referer = cursor.getString(columnIndex);
            }

            columnIndex = cursor.getColumnIndex(StringDecoder.decode(""));
            if (columnIndex != -1) {
                refererEnabled = cursor.getInt(columnIndex) == 1;
            }

            columnIndex = cursor.getColumnIndex(StringDecoder.decode(""));
            if (columnIndex != -1) {
                remainingBytes = cursor.getInt(columnIndex);
            }

            // The ordinal is matched against three known values and any other number becomes NONE,
            // the same mapping parsePauseReason applies to parcels.
            columnIndex = cursor.getColumnIndex(StringDecoder.decode(""));
            if (columnIndex != -1) {
                int reasonOrdinal = cursor.getInt(columnIndex);
                if (reasonOrdinal == PauseReason.WAITING.ordinal()) {
                    this.pauseReason = PauseReason.WAITING;
                } else if (reasonOrdinal == PauseReason.RESUMED.ordinal()) {
                    this.pauseReason = PauseReason.RESUMED;
                } else if (reasonOrdinal == PauseReason.DONE.ordinal()) {
                    this.pauseReason = PauseReason.DONE;
                } else {
                    this.pauseReason = PauseReason.NONE;
                }
            }

            columnIndex = cursor.getColumnIndex(StringDecoder.decode(""));
            if (columnIndex != -1) {
                needsCompletion = cursor.getInt(columnIndex) == 1;
            }

            columnIndex = cursor.getColumnIndex(StringDecoder.decode(""));
            if (columnIndex != -1) {
                mustRetry = cursor.getInt(columnIndex) == 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a fresh task from a Builder: progress and status start at zero. Fields with no
     * Builder counterpart, such as downloadId, totalBytes and urls, keep their declared defaults.
     * Lists and arrays are assigned by reference, so later changes made through the Builder's
     * references are visible here. A null builder returns at once, leaving the status and byte
     * holders null.
     */
    protected DownloadInfo(Builder builder) {
        if (builder == null) {
            return;
        }

        this.url = builder.url;
        this.finalUrl = builder.finalUrl;
        this.title = builder.title;
        this.savePath = builder.savePath;
        this.fileName = builder.fileName;
        this.statusCode = new AtomicInteger(0);
        this.downloadedBytes = new AtomicLong(0);
        this.mimeType = builder.mimeType;
        this.chunked = builder.chunked;
        this.segments = builder.segments;
        this.threadCount = builder.threadCount;
        this.maxRetryCount = builder.maxRetryCount;
        this.proxyEnabled = builder.proxyEnabled;
        this.urlArray = builder.urlArray;
        this.chunkIndexes = builder.chunkIndexes;
        this.forceOverwrite = builder.forceOverwrite;
        this.connectionCount = builder.connectionCount;
        this.bufferSize = builder.bufferSize;
        this.backupUrls = builder.backupUrls;
        this.ignoreSize = builder.ignoreSize;
        this.contentType = builder.contentType;
        this.cachedEnabled = builder.cachedEnabled;
        this.refererEnabled = builder.refererEnabled;
        this.referer = builder.referer;
        this.verified = builder.verified;
        this.redirected = builder.redirected;
        this.needsCompletion = builder.needsCompletion;
        this.mustRetry = builder.mustRetry;
        this.cookie = builder.cookie;
        this.primary = builder.primary;
        this.forceStart = builder.forceStart;
        this.priority = builder.priority;
        this.throttled = builder.throttled;
        this.skipRename = builder.skipRename;
        this.rangeSupported = builder.rangeSupported;
        this.exists = builder.exists;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Parcel carries no field names,
     * so adding, removing or reordering a field in one method without the other shifts every later
     * value. Fields outside the parcel, such as etag, actionType, downloadMode, startTime and the
     * listeners, keep whatever this object already holds.
     */
    public void readFromParcel(Parcel in) {
        downloadId = in.readInt();
        url = in.readString();
        finalUrl = in.readString();
        title = in.readString();
        savePath = in.readString();
        fileName = in.readString();
        chunked = in.readByte() != 0;
        mimeType = in.readString();
        segments = in.createTypedArrayList(HttpHeader.CREATOR);
        threadCount = in.readInt();
        urlArray = in.createStringArray();
        chunkIndexes = in.createIntArray();
        maxRetryCount = in.readInt();
        proxyEnabled = in.readByte() != 0;
        forceOverwrite = in.readByte() != 0;
        connectionCount = in.readInt();
        bufferSize = in.readInt();
        backupUrls = in.createStringArrayList();
        ignoreSize = in.readByte() != 0;
        contentType = in.readString();
        cachedEnabled = in.readByte() != 0;
        cookie = in.readString();
        referer = in.readString();
        refererEnabled = in.readByte() != 0;
        needsCompletion = in.readByte() != 0;
        mustRetry = in.readByte() != 0;
        checksum = in.readString();
        remainingBytes = in.readInt();
        // Enum values travel as ordinals and are mapped back by hand, so an unknown ordinal
        // becomes a default instead of throwing.
        parsePauseReason(in.readInt());
        primary = in.readByte() != 0;
        paused = in.readByte() != 0;
        errorMessage = in.readString();
        currentIndex = in.readInt();
        errorCode = in.readInt();
        chunkCount = in.readInt();
        // Goes through the setters so an existing atomic holder is updated rather than replaced.
        setDownloadedBytes(in.readLong());
        totalBytes = in.readLong();
        setStatus(in.readInt());
        elapsedTime = in.readLong();
        inBackup = in.readByte() != 0;
        backupUsed = in.readByte() != 0;
        // The writer always sends a non-null string, but a null read would make the StringBuffer
        // constructor throw. The catch keeps the remaining reads going, and they still line up
        // because the string was already consumed.
        try {
            if (logBuffer == null) {
                logBuffer = new StringBuffer(in.readString());
            } else {
                logBuffer.delete(0, logBuffer.length()).append(in.readString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        verified = in.readByte() != 0;
        redirected = in.readByte() != 0;
        reuseEnabled = in.readByte() != 0;
        urls = in.createStringArrayList();
        forceStart = in.readByte() != 0;
        parsePriority(in.readInt());
        throttled = in.readByte() != 0;
        retryCount = in.readInt();
        extraInfo = in.readString();
        running = in.readByte() != 0;
        cleared = in.readByte() != 0;
        rangeSupported = in.readByte() != 0;
        exists = in.readByte() != 0;
    }

    /**
     * True when no check has been recorded or more than 20 ms of uptime have passed; a check at
     * 1000 ms is expired at 1021 ms but not at 1020 ms.
     */
    public boolean isCheckExpired() {
        long last = lastCheckTime.get();
        return last == 0 || SystemClock.uptimeMillis() - last > 20L;
    }

    public void markCheckTime() {
        lastCheckTime.set(SystemClock.uptimeMillis());
    }

    public String getEtag() {
        return etag;
    }

    public void setEtag(String etag) {
        this.etag = etag;
    }

    /**
     * Maps a parcelled ordinal to HIGH or LOW; every other value, including DEFAULT's own ordinal,
     * gives DEFAULT.
     */
    private void parsePriority(int ordinal) {
        if (ordinal == Priority.HIGH.ordinal()){
            this.priority = Priority.HIGH;
        } else if (ordinal == Priority.LOW.ordinal()){
            this.priority = Priority.LOW;
        } else {
            this.priority = Priority.DEFAULT;
        }
    }

    private void parsePauseReason(int ordinal) {
        if (ordinal == PauseReason.WAITING.ordinal()){
            this.pauseReason = PauseReason.WAITING;
        } else if (ordinal == PauseReason.RESUMED.ordinal()){
            this.pauseReason = PauseReason.RESUMED;
        } else if (ordinal == PauseReason.DONE.ordinal()){
            this.pauseReason = PauseReason.DONE;
        } else {
            this.pauseReason = PauseReason.NONE;
        }
    }

    /**
     * Returns an empty string rather than null when nothing has been logged.
     */
    public String getLogText() {
        return logBuffer != null && logBuffer.length() != 0 ? logBuffer.toString() : "";
    }

    /**
     * Builds the column values for an insert or update from the same 29 fields the Cursor
     * constructor reads. Booleans become 1 or 0 and the pause reason becomes its ordinal. Status
     * goes through getStatus, so a raw -5 is stored as -2. Null strings are put as SQL NULL here,
     * whereas bindToStatement stores them as empty strings.
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put(StringDecoder.decode(""), downloadId);
        values.put(StringDecoder.decode(""), title);
        values.put(StringDecoder.decode(""), savePath);
        values.put(StringDecoder.decode(""), fileName);
        values.put(StringDecoder.decode(""), url);
        values.put(StringDecoder.decode(""), chunkCount);
        values.put(StringDecoder.decode(""), getStatus());
        values.put(StringDecoder.decode(""), getDownloadedBytes());
        values.put(StringDecoder.decode(""), totalBytes);
        values.put(StringDecoder.decode(""), checksum);
        values.put(StringDecoder.decode(""), chunked ? 1 : 0);
        values.put(StringDecoder.decode(""), proxyEnabled ? 1 : 0);
        values.put(StringDecoder.decode(""), maxRetryCount);
        values.put(StringDecoder.decode(""), mimeType);
        values.put(StringDecoder.decode(""), contentType);
        values.put(StringDecoder.decode(""), finalUrl);
        values.put(StringDecoder.decode(""), ignoreSize ? 1 : 0);
        values.put(StringDecoder.decode(""), errorCode);
        values.put(StringDecoder.decode(""), resumable ? 1 : 0);
        values.put(StringDecoder.decode(""), sequential ? 1 : 0);
        values.put(StringDecoder.decode(""), cachedEnabled ? 1 : 0);
        values.put(StringDecoder.decode(""), elapsedTime);
        values.put(StringDecoder.decode(""), cookie);
        values.put(StringDecoder.decode(""), referer);
        values.put(StringDecoder.decode(""), refererEnabled ? 1 : 0);
        values.put(StringDecoder.decode(""), remainingBytes);
        values.put(StringDecoder.decode(""), pauseReason.ordinal());
        values.put(StringDecoder.decode(""), needsCompletion ? 1 : 0);
        values.put(StringDecoder.decode(""), mustRetry ? 1 : 0);
        return values;
    }

    /**
     * Binds the same 29 values as toContentValues as positional parameters 1 to 29, in this order,
     * so the statement's SQL must list its columns in that order. SQLiteStatement.bindString
     * rejects null, so null strings are bound as empty strings, and a later Cursor read yields an
     * empty string rather than null. clearBindings first drops values left from an earlier row
     * when the statement is reused.
     */
    public void bindToStatement(SQLiteStatement stmt) {
        if (stmt == null) {
            return;
        }
        bindIndex = 0;
        stmt.clearBindings();
        stmt.bindLong(++bindIndex, downloadId);
        stmt.bindString(++bindIndex, title != null ? title : "");
        stmt.bindString(++bindIndex, savePath != null ? savePath : "");
        stmt.bindString(++bindIndex, fileName != null ? fileName : "");
        stmt.bindString(++bindIndex, url != null ? url : "");
        stmt.bindLong(++bindIndex, chunkCount);
        stmt.bindLong(++bindIndex, getStatus());
        stmt.bindLong(++bindIndex, getDownloadedBytes());
        stmt.bindLong(++bindIndex, totalBytes);
        stmt.bindString(++bindIndex, checksum != null ? checksum : "");
        stmt.bindLong(++bindIndex, chunked ? 1L : 0L);
        stmt.bindLong(++bindIndex, proxyEnabled ? 1L : 0L);
        stmt.bindLong(++bindIndex, maxRetryCount);
        stmt.bindString(++bindIndex, mimeType != null ? mimeType : "");
        stmt.bindString(++bindIndex, contentType != null ? contentType : "");
        stmt.bindString(++bindIndex, finalUrl != null ? finalUrl : "");
        stmt.bindLong(++bindIndex, ignoreSize ? 1L : 0L);
        stmt.bindLong(++bindIndex, errorCode);
        stmt.bindLong(++bindIndex, resumable ? 1L : 0L);
        stmt.bindLong(++bindIndex, sequential ? 1L : 0L);
        stmt.bindLong(++bindIndex, cachedEnabled ? 1L : 0L);
        stmt.bindLong(++bindIndex, elapsedTime);
        stmt.bindString(++bindIndex, cookie != null ? cookie : "");
        stmt.bindString(++bindIndex, referer != null ? referer : "");
        stmt.bindLong(++bindIndex, refererEnabled ? 1L : 0L);
        stmt.bindLong(++bindIndex, remainingBytes);
        stmt.bindLong(++bindIndex, pauseReason.ordinal());
        stmt.bindLong(++bindIndex, needsCompletion ? 1L : 0L);
        stmt.bindLong(++bindIndex, mustRetry ? 1L : 0L);
    }

    public int getBindIndex() {
        return bindIndex;
    }

    /**
     * Lazily resolves the id through DownloadRuntime on first use and caches it; if that call also
     * yields 0, the next call asks again.
     */
    public int getDownloadId() {
        if (downloadId == 0) {
            downloadId = DownloadRuntime.getDownloadStatus(this);
        }
        return downloadId;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Falls back to url when finalUrl is null or empty.
     */
    public String getFinalUrl() {
        return TextUtils.isEmpty(finalUrl) ? url : finalUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getSavePath() {
        return savePath;
    }

    public String getTargetFilePath() {
        return DownloadUtils.firstNonEmpty(savePath, fileName);
    }

    public String getFileName() {
        return DownloadUtils.getFileNameFromUrl(url);
    }

    public String getTempFilePath() {
        return DownloadUtils.buildTempFilePath(savePath, url);
    }

    public boolean needsCompletion() {
        return needsCompletion;
    }

    public boolean isMustRetry() {
        return mustRetry;
    }

    /**
     * A null holder reads as 0, the value isNew tests for; a raw -5 is reported as -2 here, while
     * getRawStatus returns it unchanged.
     */
    public int getStatus() {
        if (statusCode != null) {
            int val = statusCode.get();
            if (val == -5) {
                return -2;
            }
            return val;
        }
        return 0;
    }

    public Priority getPriority() {
        return priority;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public boolean isBackupUsed() {
        return backupUsed;
    }

    public boolean isVerified() {
        return verified;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public boolean isReuseEnabled() {
        return reuseEnabled;
    }

    public void setReuseEnabled(boolean reuseEnabled) {
        this.reuseEnabled = reuseEnabled;
    }

    /**
     * Skips the -5 mapping of getStatus; writeToParcel uses this so the exact stored value crosses
     * the parcel.
     */
    public int getRawStatus() {
        return statusCode != null ? statusCode.get() : 0;
    }

    public boolean isChunked() {
        return chunked;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getCookie() {
        return cookie;
    }

    public String getReferer() {
        return referer;
    }

    public List<HttpHeader> getSegments() {
        return segments;
    }

    public int getThreadCount() {
        return threadCount;
    }

    public int getMaxRetryCount() {
        return maxRetryCount;
    }

    public List<String> getUrls() {
        return urls;
    }

    /**
     * Replacing the list also rebuilds backupUrls and resets the backup cursor, but only when the
     * new list has more than one entry.
     */
    public void setUrls(List<String> urls) {
        this.urls = urls;
        refreshBackupUrls();
    }

    /**
     * Copies every URL after the first into backupUrls, reusing the existing list, and restarts
     * backup iteration; [A, B, C] gives [B, C] with currentIndex 0 and inBackup false. With null
     * or a single URL nothing changes, so any earlier backup list and cursor stay in place.
     */
    private void refreshBackupUrls() {
        if (urls != null && urls.size() > 1) {
            if (backupUrls == null) {
                backupUrls = new ArrayList<String>();
            } else {
                backupUrls.clear();
            }
            inBackup = false;
            currentIndex = 0;
            for (int i = 1; i < urls.size(); i++) {
                backupUrls.add(urls.get(i));
            }
        }
    }

    /**
     * Chooses the URL in three steps. With status 8 and no active backup, the first entry of urls
     * wins. While a backup is active and currentIndex is in range, that backup entry is used, with
     * title as the fallback when the entry is empty. Otherwise title is returned. It is rewritten
     * through replaceFirst when it starts with a StringDecoder prefix, caching is enabled and
     * backupUsed is set. replaceFirst treats its first argument as a regular expression.
     */
    public String getCurrentUrl() {
        String result = title;
        if (getStatus() == 8 && urls != null && !urls.isEmpty() && !inBackup) {
            return urls.get(0);
        }
        if (inBackup && backupUrls != null && backupUrls.size() > 0
                && currentIndex >= 0 && currentIndex < backupUrls.size()) {
            String backupUrl = backupUrls.get(currentIndex);
            if (!TextUtils.isEmpty(backupUrl)) {
                result = backupUrl;
            }
            return result;
        }
        if (!TextUtils.isEmpty(title) && title.startsWith(StringDecoder.decode("")) && cachedEnabled && backupUsed) {
            result = title.replaceFirst(StringDecoder.decode(""), StringDecoder.decode(""));
        }
        return result;
    }

    public boolean isInBackup() {
        return inBackup;
    }

    /**
     * Starts the uptime clock that updateElapsedTime measures from.
     */
    public void markStartTime() {
        startTime = SystemClock.uptimeMillis();
    }

    /**
     * Replaces elapsedTime with the uptime since markStartTime rather than adding to it: a start
     * at 5000 ms and a call at 8000 ms give 3000. Before markStartTime nothing happens, and a zero
     * span keeps the old value (after a negative one has been reset to 0).
     */
    public void updateElapsedTime() {
        if (startTime == 0) {
            return;
        }
        long elapsed = SystemClock.uptimeMillis() - startTime;
        if (elapsedTime < 0) {
            elapsedTime = 0;
        }
        if (elapsed > 0) {
            elapsedTime = elapsed;
        }
    }

    public boolean isPrimary() {
        return primary;
    }

    public boolean isForceStart() {
        return forceStart;
    }

    public boolean isThrottled() {
        return throttled;
    }

    public boolean isSkipRename() {
        return skipRename;
    }

    public boolean isRangeSupported() {
        return rangeSupported;
    }

    public boolean isExists() {
        return exists;
    }

    public boolean isProxyEnabled() {
        return proxyEnabled;
    }

    /**
     * A missing holder reads as 0.
     */
    public long getDownloadedBytes() {
        if (downloadedBytes != null) {
            return downloadedBytes.get();
        }
        return 0;
    }

    /**
     * Creates the holder on first use; after that the same AtomicLong is updated in place.
     */
    public void setDownloadedBytes(long bytes) {
        if (downloadedBytes != null) {
            downloadedBytes.set(bytes);
        } else {
            downloadedBytes = new AtomicLong(bytes);
        }
    }

    /**
     * Without force only a larger value is accepted, so progress never moves backwards: at 500, a
     * call with 400 leaves 500 and a call with 600 sets 600. force allows resets, such as
     * resetProgress setting 0.
     */
    public void updateDownloadedBytes(long bytes, boolean force) {
        if (force) {
            setDownloadedBytes(bytes);
        } else if (bytes > getDownloadedBytes()) {
            setDownloadedBytes(bytes);
        }
    }

    public DownloadMode getDownloadMode() {
        return downloadMode;
    }

    public void setDownloadMode(DownloadMode mode) {
        downloadMode = mode;
    }

    public void setPrimary(boolean isPrimary) {
        resumable = isPrimary;
    }

    public void setSequential(boolean isSequential) {
        sequential = isSequential;
    }

    /**
     * addAndGet updates atomically, so concurrent writers do not lose bytes.
     */
    public void addDownloadedBytes(long bytes) {
        downloadedBytes.addAndGet(bytes);
    }

    public void setChecksum(String value) {
        checksum = value;
    }

    public void setUrl(String value) {
        url = value;
    }

    public void setTotalBytes(long value) {
        totalBytes = value;
    }

    /**
     * Creates the holder on first use and updates it in place afterwards.
     */
    public void setStatus(int status) {
        if (statusCode != null) {
            statusCode.set(status);
        } else {
            statusCode = new AtomicInteger(status);
        }
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public String getChecksum() {
        return checksum;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String message) {
        errorMessage = message;
    }

    public void setChunkCount(int count) {
        chunkCount = count;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int code) {
        errorCode = code;
    }

    public boolean isPaused() {
        return paused;
    }

    public void setPaused(boolean value) {
        paused = value;
    }

    public void setRetryCount(int count) {
        retryCount = count;
    }

    public void setExtraInfo(String info) {
        extraInfo = info;
    }

    /**
     * An unverified task qualifies only when ignoreSize is set; a verified task qualifies when
     * redirected or reuseEnabled is set.
     */
    public boolean isRetryable() {
        return (!verified && ignoreSize) || (verified && (redirected || reuseEnabled));
    }

    public boolean isIgnoreSize() {
        return ignoreSize;
    }

    public String getContentType() {
        return contentType;
    }

    public boolean isCachedEnabled() {
        return cachedEnabled;
    }

    public boolean isRedirected() {
        return refererEnabled;
    }

    public int getRemainingBytes() {
        return remainingBytes;
    }

    public boolean isCleared() {
        return cleared;
    }

    public void markCleared() {
        cleared = true;
    }

    public PauseReason getPauseReason() {
        return pauseReason;
    }

    public ActionType getActionType() {
        return actionType;
    }

    /**
     * Reports the task as blocked when any of six conditions over status, pauseReason, actionType
     * and downloadMode holds; copyFrom uses this to decide whether remainingBytes is carried over.
     */
    public boolean isTaskBlocked() {
        int status = getStatus();
        return status == 7 || pauseReason == PauseReason.WAITING || status == 8 || actionType == ActionType.PENDING || actionType == ActionType.PROCESSING || downloadMode == DownloadMode.WAITING;
    }

    /**
     * Moves each blocking pauseReason, actionType and downloadMode value to its released
     * counterpart. The status itself is left unchanged, so a status of 7 or 8 still makes
     * isTaskBlocked true afterwards. That status alone also rewrites pauseReason or actionType
     * even when those were not blocking.
     */
    public void resolveStatusConflicts() {
        int status = getStatus();
        if (status == 7 || pauseReason == PauseReason.WAITING) {
            setPauseReason(PauseReason.RESUMED);
        }
        if (status == 8 || actionType == ActionType.PENDING || actionType == ActionType.PROCESSING) {
            setActionType(ActionType.FINISHED);
        }
        if (downloadMode == DownloadMode.WAITING) {
            setDownloadMode(DownloadMode.RESUMED);
        }
    }

    public boolean isPausedByUser() {
        return refererEnabled && getStatus() != -3 && pauseReason == PauseReason.WAITING;
    }

    public void setPauseReason(PauseReason reason) {
        pauseReason = reason;
    }

    public boolean isActionPending() {
        return getStatus() != -3 && actionType == ActionType.PENDING;
    }

    public void setActionType(ActionType type) {
        actionType = type;
    }

    /**
     * Stores maxRetryCount minus used, clamped at zero: with maxRetryCount 3, used 1 gives 2 and
     * used 5 gives 0.
     */
    public void updateRemainingBytes(int used) {
        remainingBytes = maxRetryCount - used;
        if (remainingBytes < 0) {
            remainingBytes = 0;
        }
    }

    public long getElapsedTime() {
        return elapsedTime;
    }

    /**
     * Copies progress state from another instance. Chunk count, total and downloaded bytes,
     * checksum, resumable, sequential and pauseReason are always copied, and status only when
     * preserveStatus is true. remainingBytes is carried over when either side is blocked;
     * otherwise it is zeroed and the cleared flag reset. Identity fields such as url, title and
     * paths are not touched, and a null source does nothing.
     */
    public void copyFrom(DownloadInfo other, boolean preserveStatus) {
        if (other == null) {
            return;
        }
        setChunkCount(other.getChunkCount());
        setTotalBytes(other.getTotalBytes());
        // force is needed because the copied value may be lower than the current one.
        updateDownloadedBytes(other.getDownloadedBytes(), true);
        if (other.isTaskBlocked() || isTaskBlocked()) {
            remainingBytes = other.getRemainingBytes();
        } else {
            remainingBytes = 0;
            cleared = false;
        }
        setChecksum(other.getChecksum());
        if (preserveStatus) {
            // Copies the mapped status, so a raw -5 on the source arrives here as -2.
            setStatus(other.getStatus());
        }
        resumable = other.isResumable();
        sequential = other.isSequential();
        pauseReason = other.getPauseReason();
    }

    public boolean isResumable() {
        return resumable;
    }

    public boolean isSequential() {
        return sequential;
    }

    /**
     * Two tasks match when title and savePath are non-null on this side and equal to the other's;
     * a null title here never matches, even against another null title.
     */
    public boolean isSameTask(DownloadInfo other) {
        if (other == null) {
            return false;
        }
        boolean sameTask = false;
        if (title != null && title.equals(other.getTitle())) {
            sameTask = savePath != null && savePath.equals(other.getSavePath());
        }
        return sameTask;
    }

    public void setDownloadId(int id) {
        downloadId = id;
    }

    /**
     * A non-chunked task is always ready; a chunked one depends on DownloadUtils.isWifiConnected
     * for the application context.
     */
    public boolean isReadyToDownload() {
        return !isChunked() || DownloadUtils.isWifiConnected(DownloadRuntime.getAppContext());
    }

    public boolean isCompleteStatus() {
        return DownloadStatusUtils.isErrorStatus(getStatus());
    }

    public List<String> getBackupUrls() {
        return backupUrls;
    }

    public boolean hasEnoughSpace() {
        return DownloadUtils.isUnknownLength(totalBytes);
    }

    public boolean isForceOverwrite() {
        return forceOverwrite;
    }

    public int getConnectionCount() {
        return connectionCount;
    }

    /**
     * Divides the total into connectionCount + 1 parts, using 100 connections when the count is
     * zero or negative. For 1000 bytes and 4 connections the chunk is 200. For 50 bytes with no
     * count, 50 / 101 is 0, so 1048576 is returned instead. A zero or negative total also gets
     * that fallback.
     */
    public long calcChunkSize(long totalSize) {
        int cnt = connectionCount;
        if (cnt <= 0) {
            cnt = 100;
        }
        long chunkSize = totalSize / (cnt + 1);
        return chunkSize <= 0 ? 1048576L : chunkSize;
    }

    /**
     * Enforces a floor of 1000, so an unset bufferSize of 0 yields 1000.
     */
    public int getBufferSize() {
        return bufferSize < 1000 ? 1000 : bufferSize;
    }

    /**
     * A task is unusable when any of title, url or savePath is null or empty; isFileComplete
     * checks this before building a File.
     */
    public boolean isInvalid() {
        return (TextUtils.isEmpty(title) || TextUtils.isEmpty(url) || TextUtils.isEmpty(savePath));
    }

    public boolean isValidTask() {
        return DownloadUtils.isTaskCompleted((c) this);
    }

    /**
     * Moves to the next non-empty backup URL. The first call, with no backup active, examines
     * index 0 itself; later calls, with inBackup set, step past the current entry first. For [B,
     * empty, D], the first call stops at 0 and the second skips 1 and stops at 2. The third
     * reaches 3 and returns false, leaving currentIndex past the end and inBackup true.
     */
    public boolean advanceBackupUrl() {
        if (inBackup) {
            currentIndex++;
        }
        if (backupUrls != null && backupUrls.size() != 0 && currentIndex >= 0) {
            while (currentIndex < backupUrls.size()) {
                if (!TextUtils.isEmpty(backupUrls.get(currentIndex))) {
                    inBackup = true;
                    return true;
                }
                currentIndex++;
            }
            return false;
        }
        return false;
    }

    /**
     * Before any backup is active this is true for any non-empty list, even one whose entries are
     * all empty. Once a backup is active it stays true only while currentIndex is in range, so
     * after the advanceBackupUrl example runs out it returns false.
     */
    public boolean hasMoreBackupUrls() {
        if (backupUrls != null && backupUrls.size() > 0) {
            if (!inBackup || (currentIndex >= 0 && currentIndex < backupUrls.size())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Applies the same title prefix and caching test as the rewrite in getCurrentUrl, but only
     * while backupUsed is unset, whereas the rewrite applies only after it is set.
     */
    public boolean needsHeadCheck() {
        return !TextUtils.isEmpty(title) && title.startsWith(StringDecoder.decode("")) && cachedEnabled && !backupUsed;
    }

    public void setBackupUsed(boolean used) {
        backupUsed = used;
    }

    /**
     * Registers a listener once, skipping duplicates through contains, which uses equals; a null
     * listener is ignored. Being synchronized with notifyListeners, the list cannot change during
     * a dispatch running on another thread. If registration throws, the listener is not added and
     * is told at once through onTaskUpdate with a BaseException of code 1038.
     */
    public synchronized void addListener(ITaskStatusListener listener) {
        if (listener == null) {
            return;
        }
        try {
            DebugLog.debug(StringDecoder.decode(""), StringDecoder.decode(""));
            if (listeners == null) {
                listeners = new ArrayList<>();
            }
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            listener.onTaskUpdate(new BaseException(1038, DownloadUtils.buildErrorMessage(throwable, StringDecoder.decode(""))));
        }
    }

    /**
     * Zeroes progress for a fresh attempt and records the given checksum, which resetProgress
     * leaves alone. startTime is not reset, so updateElapsedTime keeps measuring from the earlier
     * markStartTime.
     */
    public void resetForRetry(String checksum) {
        updateDownloadedBytes(0, true);
        setTotalBytes(0);
        setChecksum(checksum);
        setChunkCount(1);
        elapsedTime = 0;
    }

    /**
     * Performs the same reset as resetForRetry but keeps the checksum; force is needed because 0
     * is normally lower than the current byte count.
     */
    public void resetProgress() {
        updateDownloadedBytes(0, true);
        totalBytes = 0;
        chunkCount = 1;
        elapsedTime = 0;
    }

    /**
     * Compares the file at getTargetFilePath and getFileName on disk with the recorded counters.
     * It needs an existing regular file and positive size, downloaded bytes, total bytes and chunk
     * count. It then requires downloaded <= size <= total, with downloaded below total. Size 600,
     * downloaded 500 and total 1000 pass; size 1200 against a total of 1000 fails.
     */
    public boolean isFileComplete() {
        if (isInvalid()) {
            return false;
        }
        File file = new File(getTargetFilePath(), getFileName());
        boolean exists = file.exists();
        boolean isDir = file.isDirectory();
        if (!exists || isDir) {
            return false;
        }
        long fileSize = file.length();
        long downloaded = getDownloadedBytes();
        if (fileSize > 0 && downloaded > 0 && totalBytes > 0 && chunkCount > 0) {
            return fileSize >= downloaded && fileSize <= totalBytes && downloaded < totalBytes;
        }
        return false;
    }

    /**
     * Reconciles the byte count with the stored segments. Tasks with one chunk, or with no
     * DownloadRuntime config handler, pass without checks. A segment list that is missing, or
     * whose size differs from chunkCount, fails. Otherwise the consumed bytes of all non-null
     * segments are summed and written back when they differ: segments of 100, 200 and 50 set
     * downloadedBytes to 350.
     */
    public boolean verifyChunks() {
        if (chunkCount <= 1) {
            return true;
        }
        DownloadDao dao = DownloadRuntime.getConfigHandler();
        if (dao == null) {
            return true;
        }
        List<DownloadSegment> segments = (List) dao.findSegments(getDownloadId());
        if (segments == null || segments.size() != chunkCount) {
            return false;
        }
        long totalChunkBytes = 0;
        for (DownloadSegment seg : segments) {
            if (seg != null) {
                totalChunkBytes += seg.getConsumedBytes();
            }
        }
        if (totalChunkBytes != getDownloadedBytes()) {
            setDownloadedBytes(totalChunkBytes);
        }
        return true;
    }

    /**
     * Synchronized, so it waits for any dispatch in notifyListeners to finish before reading.
     */
    public synchronized boolean isRunning() {
        return running;
    }

    public synchronized void setRunning(boolean value) {
        running = value;
    }

    /**
     * Clears running and calls, under the instance lock, onStart on every listener when started is
     * true, or onTaskUpdate with the given error otherwise. Listeners stay registered afterwards,
     * so each later call reaches them again. Callbacks run while the lock is held, so other
     * threads calling addListener, isRunning or setRunning wait until they return.
     */
    public void notifyListeners(boolean started, BaseException error) {
        synchronized (this) {
            running = false;
            if (listeners != null) {
                DebugLog.debug(StringDecoder.decode(""), StringDecoder.decode("") + started + StringDecoder.decode("") + listeners.size());
                Iterator<ITaskStatusListener> iterator = listeners.iterator();

                while (iterator.hasNext()) {
                    ITaskStatusListener listener = iterator.next();
                    if (listener != null) {
                        if (started) {
                            listener.onStart();
                        } else {
                            listener.onTaskUpdate(error);
                        }
                    }
                }
            }
        }
    }

    /**
     * The file check runs first, so the segment lookup in verifyChunks happens only for a file
     * that already passes it.
     */
    public boolean isDownloadComplete() {
        if (!isFileComplete()) {
            return false;
        }
        return verifyChunks();
    }

    /**
     * Only resumable tasks with a non-empty target path and file name qualify, and then only while
     * that file does not exist yet.
     */
    public boolean needsDownload() {
        if (!resumable) {
            return false;
        }
        if (TextUtils.isEmpty(getTargetFilePath()) || TextUtils.isEmpty(getFileName())) {
            return false;
        }
        return !(new File(getTargetFilePath(), getFileName())).exists();
    }

    public i buildConnectionInfo() {
        return DownloadUtils.verifyFile(getSavePath(), getUrl(), referer);
    }

    /**
     * Statuses 4, 3, -1 and 5 always qualify; 1 and 2 qualify only once some bytes have been
     * downloaded.
     */
    public boolean isRetryState() {
        int status = getStatus();
        return status == 4 || status == 3 || status == -1 || status == 5 || ((status == 1 || status == 2) && getDownloadedBytes() > 0);
    }

    /**
     * Also true when the status holder was never created, because getStatus reads a null holder as
     * 0.
     */
    public boolean isNew() {
        return getStatus() == 0;
    }

    public int getChunkCount() {
        return chunkCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in the order readFromParcel reads them, so the two must change together.
     * Status is written raw through getRawStatus so -5 survives, enums go as ordinals, and a null
     * log buffer becomes an empty string. running is written too, so the copy read on the other
     * side reports the same running flag.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(downloadId);
        dest.writeString(url);
        dest.writeString(finalUrl);
        dest.writeString(title);
        dest.writeString(savePath);
        dest.writeString(fileName);
        dest.writeByte((byte) (chunked ? 1 : 0));
        dest.writeString(mimeType);
        dest.writeTypedList(segments);
        dest.writeInt(threadCount);
        dest.writeStringArray(urlArray);
        dest.writeIntArray(chunkIndexes);
        dest.writeInt(maxRetryCount);
        dest.writeByte((byte) (proxyEnabled ? 1 : 0));
        dest.writeByte((byte) (forceOverwrite ? 1 : 0));
        dest.writeInt(connectionCount);
        dest.writeInt(bufferSize);
        dest.writeStringList(backupUrls);
        dest.writeByte((byte) (ignoreSize ? 1 : 0));
        dest.writeString(contentType);
        dest.writeByte((byte) (cachedEnabled ? 1 : 0));
        dest.writeString(cookie);
        dest.writeString(referer);
        dest.writeByte((byte) (refererEnabled ? 1 : 0));
        dest.writeByte((byte) (needsCompletion ? 1 : 0));
        dest.writeByte((byte) (mustRetry ? 1 : 0));
        dest.writeString(checksum);
        dest.writeInt(remainingBytes);
        dest.writeInt(pauseReason.ordinal());
        dest.writeByte((byte) (primary ? 1 : 0));
        dest.writeByte((byte) (paused ? 1 : 0));
        dest.writeString(errorMessage);
        dest.writeInt(currentIndex);
        dest.writeInt(errorCode);
        dest.writeInt(chunkCount);
        dest.writeLong(getDownloadedBytes());
        dest.writeLong(totalBytes);
        dest.writeInt(getRawStatus());
        dest.writeLong(elapsedTime);
        dest.writeByte((byte) (inBackup ? 1 : 0));
        dest.writeByte((byte) (backupUsed ? 1 : 0));
        dest.writeString(logBuffer != null ? logBuffer.toString() : "");
        dest.writeByte((byte) (verified ? 1 : 0));
        dest.writeByte((byte) (redirected ? 1 : 0));
        dest.writeByte((byte) (reuseEnabled ? 1 : 0));
        dest.writeStringList(urls);
        dest.writeByte((byte) (forceStart ? 1 : 0));
        dest.writeInt(priority.ordinal());
        dest.writeByte((byte) (throttled ? 1 : 0));
        dest.writeInt(retryCount);
        dest.writeString(extraInfo);
        dest.writeByte((byte) (running ? 1 : 0));
        dest.writeByte((byte) (cleared ? 1 : 0));
        dest.writeByte((byte) (rangeSupported ? 1 : 0));
        dest.writeByte((byte) (exists ? 1 : 0));
    }

    /**
     * Collects options for a new task: forceOverwrite and rangeSupported default to true and
     * priority to DEFAULT, and every option left unset stays false, zero or null.
     */
    public static class Builder {

        private String url;
        private String finalUrl;
        private String title;
        private String savePath;
        private String fileName;
        private String mimeType;
        private boolean chunked;
        private List<HttpHeader> segments;
        private int threadCount;
        private int maxRetryCount;
        private boolean proxyEnabled;
        private String[] urlArray;
        private int[] chunkIndexes;
        private boolean forceOverwrite = true;
        private int connectionCount;
        private int bufferSize;
        private List<String> backupUrls;
        private boolean ignoreSize;
        private String contentType;
        private boolean verified;
        private boolean redirected;
        private boolean needsCompletion;
        private boolean mustRetry;
        private boolean cachedEnabled;
        private String cookie;
        private String referer;
        private boolean refererEnabled;
        private boolean primary;
        private boolean forceStart;
        private Priority priority = Priority.DEFAULT;
        private boolean throttled;
        private boolean skipRename;
        private boolean rangeSupported = true;
        private boolean exists;

        public Builder() {
        }

        public Builder(String url) {
            title = url;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setFinalUrl(String finalUrl) {
            this.finalUrl = finalUrl;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setSavePath(String savePath) {
            this.savePath = savePath;
            return this;
        }

        public Builder setMimeType(String mimeType) {
            this.mimeType = mimeType;
            return this;
        }

        public Builder setChunked(boolean chunked) {
            this.chunked = chunked;
            return this;
        }

        public Builder setSegments(List<HttpHeader> segments) {
            this.segments = segments;
            return this;
        }

        public Builder setThreadCount(int threadCount) {
            maxRetryCount = threadCount;
            return this;
        }

        public Builder setConnectionCount(int connectionCount) {
            this.connectionCount = connectionCount;
            return this;
        }

        public Builder setProxyEnabled(boolean proxyEnabled) {
            this.proxyEnabled = proxyEnabled;
            return this;
        }

        public Builder setBufferSize(int bufferSize) {
            this.bufferSize = bufferSize;
            return this;
        }

        public Builder setContentType(String contentType) {
            this.contentType = contentType;
            return this;
        }

        public Builder setCachedEnabled(boolean cachedEnabled) {
            this.cachedEnabled = cachedEnabled;
            return this;
        }

        public Builder setIgnoreSize(boolean ignoreSize) {
            this.ignoreSize = ignoreSize;
            return this;
        }

        public Builder setVerified(boolean verified) {
            this.verified = verified;
            return this;
        }

        public Builder setRedirected(boolean redirected) {
            this.redirected = redirected;
            return this;
        }

        public Builder setNeedsCompletion(boolean completion) {
            this.needsCompletion = completion;
            return this;
        }

        public Builder setMustRetry(boolean mustRetry) {
            this.mustRetry = mustRetry;
            return this;
        }

        public Builder setCookieValue(String cookie) {
            this.cookie = cookie;
            return this;
        }

        public Builder setCookie(String referer) {
            this.referer = referer;
            return this;
        }

        public Builder setReferer(boolean refererEnabled) {
            this.refererEnabled = refererEnabled;
            return this;
        }

        public Builder setForceOverwrite(boolean force) {
            primary = force;
            return this;
        }

        public Builder setSkipRename(boolean skipRename) {
            forceStart = skipRename;
            return this;
        }

        public Builder setPriority(Priority priority) {
            this.priority = priority;
            return this;
        }

        public Builder setRangeSupported(boolean supported) {
            throttled = supported;
            return this;
        }

        public DownloadInfo build() {
            return new c(this);
        }
    }
}
