package com.ss.android.socialbase.downloader.info;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import android.os.Parcel;
import android.os.Parcelable;

import com.ss.android.socialbase.downloader.a.g;
import com.ss.android.socialbase.downloader.a.i;
import com.ss.android.socialbase.downloader.constants.ActionType;
import com.ss.android.socialbase.downloader.constants.DownloadMode;
import com.ss.android.socialbase.downloader.constants.PauseReason;
import com.ss.android.socialbase.downloader.exception.a;

import java.util.ArrayList;
import java.util.List;

import to.jp.df.download.ITaskStatusListener;

/**
 * A download task as the app code sees it: the task's record (DownloadInfo) under the short names the callers use,
 * plus what the app layer adds to a task (package name, title, extra JSON, notification and install switches).
 * Field roles of DownloadInfo: title holds the download URL, url holds the file name, savePath the directory,
 * getTargetFilePath() the directory the segments write to, getFileName() the name in it, getTempFilePath() the finished file.
 */
public class c extends DownloadInfo {

    public static final Parcelable.Creator<c> CREATOR = new Parcelable.Creator<c>() {
        @Override
        public c createFromParcel(Parcel source) {
            return new c(source);
        }

        @Override
        public c[] newArray(int size) {
            return new c[size];
        }
    };

    private String packageName;
    private String titleText;
    private String extra;
    private boolean showNotification;
    private boolean independentProcess;
    private boolean force;
    private boolean autoInstall;
    private boolean silent;
    private int notificationVisibility = 1;
    private g enqueueType = g.a;

    public c(Cursor cursor) {
        super(cursor);
    }

    protected c(Parcel source) {
        super(source);
    }

    protected c(DownloadInfo.Builder builder) {
        super(builder);
    }

    // --- identity, names and paths ---

    public int ffc() {
        return getDownloadId();
    }

    public void ffm(int id) {
        setDownloadId(id);
    }

    public int ffm() {
        return getBindIndex();
    }

    /** The download URL. */
    public String ffn() {
        return getTitle();
    }

    /** The file name. */
    public String ffo() {
        return getUrl();
    }

    public void ffk(String name) {
        setUrl(name);
    }

    /** The directory the finished file goes to. */
    public String ffs() {
        return getSavePath();
    }

    /** The finished file. */
    public String ffp() {
        return getTempFilePath();
    }

    /** Directory of the temporary file the segments write to. */
    public String fft() {
        return getTargetFilePath();
    }

    /** Name of the temporary file. */
    public String ffj() {
        return getFileName();
    }

    public String fkb() {
        return getMimeType();
    }

    public String feo() {
        return packageName;
    }

    public String ffi() {
        return titleText;
    }

    public String fec() {
        return extra;
    }

    /** Expected file hash. */
    public String fei() {
        return getReferer();
    }

    public String ffk() {
        return getCookie();
    }

    public String faf() {
        return getErrorMessage();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public List<e> fen() {
        List<HttpHeader> headers = getSegments();
        List<e> result = new ArrayList<>();
        if (headers != null) {
            for (HttpHeader header : headers) {
                result.add(header instanceof e ? (e) header : new e(header.getName(), header.getValue()));
            }
        }
        return result;
    }

    public List<String> fad() {
        return getBackupUrls();
    }

    public int fef() {
        return getCurrentIndex();
    }

    public g fej() {
        return enqueueType;
    }

    // --- status and progress ---

    public int ffh() {
        return getStatus();
    }

    public void fff(int status) {
        setStatus(status);
    }

    public long fkc() {
        return getDownloadedBytes();
    }

    public void fff(long bytes, boolean force) {
        updateDownloadedBytes(bytes, force);
    }

    public long fki() {
        return getTotalBytes();
    }

    public void ffk(long totalBytes) {
        setTotalBytes(totalBytes);
    }

    public void ffe(String etag) {
        setChecksum(etag);
    }

    public String fks() {
        return getChecksum();
    }

    public int fgb() {
        return getChunkCount();
    }

    public void ffe(int chunkCount) {
        setChunkCount(chunkCount);
    }

    /** How long the download has run. */
    public long fan() {
        return getElapsedTime();
    }

    public int fet() {
        return getErrorCode();
    }

    public PauseReason faa() {
        return getPauseReason();
    }

    public ActionType fko() {
        return getActionType();
    }

    public DownloadMode fag() {
        return getDownloadMode();
    }

    public boolean fgp() {
        return isRetryState();
    }

    public boolean fgi() {
        return isDownloadComplete();
    }

    public boolean fgo() {
        return isResumable();
    }

    /** The download finished. */
    public boolean fap() {
        return getStatus() == -3;
    }

    public int fkt() {
        return notificationVisibility;
    }

    public void ffk(int visibility) {
        notificationVisibility = visibility;
    }

    public i fgj() {
        return buildConnectionInfo();
    }

    // --- switches ---

    public boolean fkp() {
        return showNotification;
    }

    public boolean fkf() {
        return independentProcess;
    }

    /** Read to the end of the body without checking the expected length. */
    public boolean fkk() {
        return isIgnoreSize();
    }

    /** The network allows the download now (Wi-Fi only tasks need Wi-Fi). */
    public boolean faj() {
        return isReadyToDownload();
    }

    public boolean fkm() {
        return force;
    }

    public boolean fea() {
        return autoInstall;
    }

    public boolean fek() {
        return silent;
    }

    public boolean fem() {
        return isChunked();
    }

    public boolean fkh() {
        return isMustRetry();
    }

    public boolean fee() {
        return needsCompletion();
    }

    public boolean fkl() {
        return isCachedEnabled();
    }

    public boolean fel() {
        return isRedirected();
    }

    public boolean ffd() {
        return isThrottled();
    }

    public boolean fed() {
        return isBackupUsed();
    }

    public boolean fkg() {
        return isReuseEnabled();
    }

    public void ffa(boolean value) {
        setPaused(value);
    }

    public void ffk(boolean value) {
        setVerified(value);
    }

    // --- running state and listeners ---

    public boolean fgn() {
        return isRunning();
    }

    public void ffc(boolean running) {
        setRunning(running);
    }

    public void fff(ITaskStatusListener listener) {
        addListener(listener);
    }

    public void fff(boolean started, a error) {
        notifyListeners(started, error);
    }

    // --- storage ---

    public ContentValues ffg() {
        return toContentValues();
    }

    public void fff(SQLiteStatement statement) {
        bindToStatement(statement);
    }

    /**
     * Builds a task (name, URL, directory, headers and switches).
     */
    public static class fff {
        private final DownloadInfo.Builder builder;
        private String packageName;
        private String titleText;
        private String extra;
        private boolean showNotification;
        private boolean independentProcess;
        private boolean force;
        private boolean autoInstall;
        private boolean silent;
                                private g enqueueType = g.a;

        public fff() {
            builder = new DownloadInfo.Builder();
        }

        public fff(String url) {
            builder = new DownloadInfo.Builder(url);
        }

        /** File name. */
        public fff fff(String name) {
            builder.setUrl(name);
            return this;
        }

        /** Download URL. */
        public fff ffk(String url) {
            builder.setTitle(url);
            return this;
        }

        public fff ffe(String mimeType) {
            builder.setMimeType(mimeType);
            return this;
        }

        /** Directory of the finished file. */
        public fff ffa(String savePath) {
            builder.setSavePath(savePath);
            return this;
        }

        public fff ffg(String extra) {
            this.extra = extra;
            return this;
        }

        /** Expected file hash. */
        public fff ffm(String md5) {
            builder.setCookie(md5);
            return this;
        }

        public fff ffc(String packageName) {
            this.packageName = packageName;
            return this;
        }

        public fff ffo(String title) {
            this.titleText = title;
            return this;
        }

        /** Download on Wi-Fi only. */
        public fff fff(boolean wifiOnly) {
            builder.setChunked(wifiOnly);
            return this;
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        public fff fff(List<e> headers) {
            builder.setSegments((List) headers);
            return this;
        }

        public fff fff(int retryCount) {
            builder.setThreadCount(retryCount);
            return this;
        }

        public fff ffe(boolean force) {
            this.force = force;
            return this;
        }

        /** How many progress steps are reported at most. */
        public fff ffe(int maxProgressCount) {
            builder.setConnectionCount(maxProgressCount);
            return this;
        }

        /** Shortest time between two progress reports. */
        public fff ffk(int minProgressInterval) {
            builder.setBufferSize(minProgressInterval);
            return this;
        }

        public fff ffa(boolean showNotification) {
            this.showNotification = showNotification;
            return this;
        }

        public fff ffk(boolean silent) {
            this.silent = silent;
            return this;
        }

        // Switches this downloader does not act on (notify, foreground, background, partial, verify, storage).
        public fff ffg(boolean notifyEnabled) {
            return this;
        }

        public fff ffm(boolean foreground) {
            return this;
        }

        public fff ffi(boolean independentProcess) {
            this.independentProcess = independentProcess;
            return this;
        }

        public fff ffc(boolean backgroundEnabled) {
            return this;
        }

        public fff ffn(boolean supportPartial) {
            return this;
        }

        public fff ffo(boolean autoInstall) {
            this.autoInstall = autoInstall;
            return this;
        }

        public fff ffs(boolean needVerify) {
            return this;
        }

        public fff fff(g enqueueType) {
            if (enqueueType != null) {
                this.enqueueType = enqueueType;
            }
            return this;
        }

        public fff fft(boolean ignoreStorage) {
            return this;
        }

        public c fff() {
            c info = (c) builder.build();
            info.packageName = packageName;
            info.titleText = titleText;
            info.extra = extra;
            info.showNotification = showNotification;
            info.independentProcess = independentProcess;
            info.force = force;
            info.autoInstall = autoInstall;
            info.silent = silent;
            info.enqueueType = enqueueType;
            return info;
        }
    }
}
