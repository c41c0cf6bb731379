/*
 * Static helpers for a downloader: hex and digest encoding, reading a file name and length from a
 * FileInfo's headers, creating, copying, moving and verifying local files, building request header
 * lists, identifying the current process, and mapping throwables to numeric error codes.
 * prepareDownload and startDownload reconcile a temp file (fft/ffj) with a target file (ffs/ffo).
 * Each checks the target, verifies a digest where required, moves the temp file into place and
 * reports the outcome to listeners. startDownload keeps a per-id running flag and a queue of
 * waiting listeners in two static SparseArrays, both guarded by locking runningTasks.
 * notifyListeners drains that queue and clears the flag. throwDownloadError turns any failure into
 * an a carrying a code, and copyFileChecked and classifyError route failures through it.
 */
package to.jp.df.download;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ServiceInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Looper;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.SparseArray;

import com.ss.android.socialbase.downloader.a.h;
import com.ss.android.socialbase.downloader.downloader.IndependentProcessDownloadService;
import com.ss.android.socialbase.downloader.a.i;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.exception.a;
import com.ss.android.socialbase.downloader.info.b;
import com.ss.android.socialbase.downloader.info.c;
import com.ss.android.socialbase.downloader.info.e;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.SocketTimeoutException;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLHandshakeException;

public class DownloadUtils {

    private static final String TAG = "";

    /**
     * Cache of the current process name, filled by getProcessName. It stays null when both lookups
     * fail, so the lookup runs again on the next call.
     */
    private static String processName;
    /**
     * Per-id flag set while startDownload is handling that id. It is read and written only inside
     * synchronized (runningTasks), which also guards pendingCallbacks.
     */
    private static volatile SparseArray<Boolean> runningTasks = new SparseArray<>();
    /**
     * Listeners of callers that reached startDownload while the same id was already running.
     * notifyListeners hands them the first caller's outcome and removes the entry.
     */
    private static volatile SparseArray<List<ITaskStatusListener>> pendingCallbacks = new SparseArray<>();
    /**
     * Lower-case hex digits indexed by a 4-bit value.
     */
    private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * Hex-encodes the whole array through the ranged overload at two characters per byte, so a
     * 16-byte digest yields 32 characters.
     */
    public static String bytesToHex(byte[] bytes) {
        if (bytes == null) {
            throw new NullPointerException(StringDecoder.decode(""));
        }
        return bytesToHex(bytes, 0, bytes.length);
    }

    public static String bytesToHex(byte[] bytes, int offset, int length) {
        if (bytes == null) {
            throw new NullPointerException(StringDecoder.decode(""));
        } else if (offset < 0 || offset + length > bytes.length) {
            throw new IndexOutOfBoundsException();
        }
        char[] hexChars = new char[length * 2];
        int index = 0;
        for (int i = 0; i < length; i++) {
            // Masking with 255 undoes sign extension: byte 0xFF is -1 as an int, and -1 & 255
            // gives 255, which encodes as "ff" instead of indexing with a negative value.
            int b = (int) bytes[i + offset] & 255;
            index = index + 1;
            // High nibble first, then low: 0x3A gives '3' then 'a'.
            hexChars[index - 1] = HEX_DIGITS[b >> 4];
            index = index + 1;
            hexChars[index - 1] = HEX_DIGITS[b & 15];
        }
        return new String(hexChars, 0, hexChars.length);
    }

    /**
     * Returns the header value as a long. It returns -1 when the FileInfo is null, when the header
     * is missing or empty, or when the value does not parse (e.g. "12abc").
     */
    public static long parseContentLength(FileInfo fileInfo) {
        if (fileInfo == null) {
            return -1;
        }
        String contentLengthStr = fileInfo.header(StringDecoder.decode(""));
        if (TextUtils.isEmpty(contentLengthStr)) {
            return -1;
        }
        try {
            return Long.parseLong(contentLengthStr);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * Both patterns are compiled on first use by extractFileName and reused afterwards. The second
     * is tried only when the first finds no match.
     */
    private static Pattern fileNamePattern = null;
    private static Pattern fileNamePatternAlt = null;

    /**
     * Returns capture group 1 of the first pattern that matches. It returns null for null input,
     * when neither pattern matches, or when matching throws.
     */
    private static String extractFileName(String contentDisposition) {
        if (contentDisposition == null) {
            return null;
        }
        String fileName = null;
        try {
            if (fileNamePattern == null) {
                fileNamePattern = Pattern.compile(StringDecoder.decode(""));
            }
            Matcher matcher = fileNamePattern.matcher(contentDisposition);
            if (matcher.find()) {
                fileName = matcher.group(1);
            } else {
                if (fileNamePatternAlt == null) {
                    fileNamePatternAlt = Pattern.compile(StringDecoder.decode(""));
                }
                if ((matcher = fileNamePatternAlt.matcher(contentDisposition)).find()) {
                    fileName = matcher.group(1);
                }
            }
        } catch (Exception e) {
            fileName = null;
        }
        return fileName;
    }

    /**
     * Takes the name extracted from a FileInfo header and keeps only its last path component. When
     * nothing usable remains, it falls back to a hex digest of defaultName.
     */
    public static String getFileName(FileInfo fileInfo, String defaultName) {
        String contentDisposition = extractFileName(fileInfo.header(StringDecoder.decode("")));
        if (!TextUtils.isEmpty(contentDisposition)) {
            // File.getName drops any directory part, so "dir/sub/app.apk" becomes "app.apk".
            contentDisposition = new File(contentDisposition).getName();
        }
        // "." and ".." are treated like an empty name. The fallback itself is null when
        // defaultName is null or empty.
        if (TextUtils.isEmpty(contentDisposition) || ".".equals(contentDisposition) || "..".equals(contentDisposition)) {
            return md5(defaultName);
        }
        return contentDisposition;
    }

    /**
     * Creates fileName inside targetFilePath, making the directory when absent, and wraps the file
     * in a DownloadFileWriter. An existing regular file is wrapped without being recreated.
     */
    public static DownloadFileWriter createLocalFile(String targetFilePath, String fileName) throws a {
        // Both names are required; error 1021 otherwise.
        if (TextUtils.isEmpty(targetFilePath) || TextUtils.isEmpty(fileName)) {
            throw new a(1021, new IOException(StringDecoder.decode("")));
        }
        File file = new File(targetFilePath, fileName);
        // An existing directory at the file's path is error 1035.
        if (file.exists() && file.isDirectory()) {
            throw new a(1035, new IOException(String.format(StringDecoder.decode(""), targetFilePath, file.isDirectory())));
        }
        if (!file.exists()) {
            try {
                File dir = new File(targetFilePath);
                // Entered when the directory is missing or the path is not a directory. A
                // non-directory there is deleted and 1031 thrown, so the caller has to call again.
                // A failed mkdirs throws 1030.
                if (!dir.exists() || !dir.isDirectory()) {
                    if (dir.exists()) {
                        dir.delete();
                        throw new a(1031, StringDecoder.decode(""));
                    } else if (!dir.mkdirs()) {
                        throw new a(1030, StringDecoder.decode(""));
                    }
                }
                // An IOException from createNewFile is rewrapped as 1036.
                file.createNewFile();
            } catch (IOException e) {
                throw new a(1036, e);
            }
        }
        return new DownloadFileWriter(file);
    }

    /**
     * Links a flat list into parents holding children and returns only the parents. Entries with
     * ffg() true are parents keyed by fee(); others are children naming their parent through
     * ffe(). A child seen before its parent waits in childrenMap, so input order does not matter:
     * [child ffe=5, parent fee=5] ends with the parent holding that child. Children whose parent
     * never appears are left out of the result.
     */
    public static List<b> buildTaskTree(List<b> tasks) {
        SparseArray<b> taskMap = new SparseArray<>();
        SparseArray<List<b>> childrenMap = new SparseArray<>();
        for (b task : tasks) {
            // Null entries are skipped.
            if (task == null) {
                continue;
            }
            if (task.ffg()) {
                taskMap.put(task.fee(), task);
                // Picks up children that arrived earlier under this key. Each gets this parent
                // set, and the waiting list itself becomes the parent's child list.
                List<b> pendingChildren = childrenMap.get(task.fee());
                if (pendingChildren != null) {
                    for (b child : pendingChildren) {
                        child.fff(task);
                    }
                    task.fff(pendingChildren);
                }
            } else {
                b parent = taskMap.get(task.ffe());
                if (parent != null) {
                    List<b> children = parent.ffo();
                    // The first child for an already seen parent creates that parent's list.
                    if (children == null) {
                        children = new ArrayList<>();
                        parent.fff(children);
                    }
                    task.fff(parent);
                    children.add(task);
                } else {
                    List<b> pendingChildren = childrenMap.get(task.ffe());
                    if (pendingChildren == null) {
                        pendingChildren = new ArrayList<>();
                        childrenMap.put(task.ffe(), pendingChildren);
                    }
                    pendingChildren.add(task);
                }
            }
        }
        List<b> result = new ArrayList<>();
        // SparseArray iterates keys in ascending order, so parents come out sorted by fee(), not
        // in input order.
        for (int i = 0; i < taskMap.size(); i++) {
            result.add(taskMap.get(taskMap.keyAt(i)));
        }
        // When no entry is a parent, the input list is returned unchanged, nulls included.
        return !result.isEmpty() ? result : tasks;
    }

    /**
     * Returns null when either part is empty. Otherwise it formats dir, File.separator and
     * fileName with a decoded pattern.
     */
    public static String joinPath(String dir, String fileName) {
        if (TextUtils.isEmpty(dir) || TextUtils.isEmpty(fileName)) {
            return null;
        }
        return String.format(StringDecoder.decode(""), dir, File.separator, fileName);
    }

    /**
     * Prefers the second argument: it returns b unless b is empty, then a. It returns null only
     * when both are empty.
     */
    public static String firstNonEmpty(String a, String b) {
        if (TextUtils.isEmpty(a) && TextUtils.isEmpty(b)) {
            return null;
        }
        return TextUtils.isEmpty(b) ? a : b;
    }

    /**
     * Null on empty input; otherwise the value passed through a decoded format pattern.
     */
    public static String formatIfNotEmpty(String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        return String.format(StringDecoder.decode(""), value);
    }

    /**
     * Sums ffb() over every task as a long; a null element throws NullPointerException.
     */
    public static long sumLengths(List<b> tasks) {
        long total = 0;
        for (b task : tasks) {
            total += task.ffb();
        }
        return total;
    }

    /**
     * Deletes the ffs/ffo file and the fft/ffj file, the target and temp pair that prepareDownload
     * and startDownload reconcile. A null info does nothing.
     */
    public static void deleteTaskFiles(c info) {
        if (info == null) {
            return;
        }
        DownloadUtils.deleteFile(info.ffs(), info.ffo());
        DownloadUtils.deleteFile(info.fft(), info.ffj());
    }

    /**
     * Empty names and a missing file are ignored, and the result of delete is not checked.
     */
    public static void deleteFile(String dir, String fileName) {
        if (TextUtils.isEmpty(dir) || TextUtils.isEmpty(fileName)) {
            return;
        }
        File file = new File(dir, fileName);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * 0 is PackageManager.PERMISSION_GRANTED. A null context or an empty permission counts as not
     * granted.
     */
    public static boolean checkPermission(Context context, String permission) {
        if (context == null || TextUtils.isEmpty(permission)) {
            return false;
        }
        return context.checkCallingOrSelfPermission(permission) == 0;
    }

    /**
     * Passes the info's own fkm() as the force flag and fei() as the expected hash, so a true
     * fkm() always reports not completed.
     */
    public static boolean isTaskCompleted(c info) {
        return isCompleted(info, info.fkm(), info.fei());
    }

    /**
     * A file counts as complete only when it exists at ffs/ffo and verifyFile returns i.a. A force
     * flag, empty dir or empty name returns false without touching disk.
     */
    public static boolean isCompleted(c info, boolean forceRedownload, String expectedHash) {
        if (forceRedownload || TextUtils.isEmpty(info.ffs()) || TextUtils.isEmpty(info.ffo())) {
            return false;
        }
        try {
            File file = new File(info.ffs(), info.ffo());
            if (file.exists()) {
                return verifyFile(info.ffs(), info.ffo(), expectedHash) == i.a;
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns i.a when no hash is expected or the digest matches, and i.b when the file is
     * missing. It returns i.c when CryptoUtils3 yields an empty digest and i.d on a mismatch. The
     * comparison is exact and case-sensitive.
     */
    public static i verifyFile(String dirPath, String fileName, String expectedHash) {
        if (TextUtils.isEmpty(expectedHash)) {
            return i.a;
        }
        File file = new File(dirPath, fileName);
        if (!file.exists()) {
            return i.b;
        }
        String actualHash = CryptoUtils3.fileDigest(file);
        if (TextUtils.isEmpty(actualHash)) {
            return i.c;
        }
        if (!actualHash.equals(expectedHash)) {
            return i.d;
        }
        return i.a;
    }

    /**
     * Same checks as verifyFile for an already built File, but without the existence check, so a
     * missing file goes straight to CryptoUtils3.fileDigest.
     */
    private static i verifyFileHash(File file, String expectedHash) {
        if (TextUtils.isEmpty(expectedHash)) {
            return i.a;
        }
        String actualHash = CryptoUtils3.fileDigest(file);
        if (TextUtils.isEmpty(actualHash)) {
            return i.c;
        }
        if (!actualHash.equals(expectedHash)) {
            return i.d;
        }
        return i.a;
    }

    /**
     * Returns free bytes on path's file system. From API 18 it uses getAvailableBytes. Older
     * releases multiply blocks by block size in long, e.g. 1,000,000 × 4096 = 4,096,000,000, past
     * int range. A bad path gives 1050 and any other throwable 1052.
     */
    public static long getAvailableSpace(String path) throws a {
        try {
            StatFs statFs = new StatFs(path);
            if (Build.VERSION.SDK_INT >= 18) {
                return statFs.getAvailableBytes();
            }
            return (long) statFs.getAvailableBlocks() * statFs.getBlockSize();
        } catch (IllegalArgumentException e) {
            throw new a(1050, e);
        } catch (Throwable e) {
            throw new a(1052, e);
        }
    }

    /**
     * Reconciles the temp file (fft/ffj) with the target (ffs/ffo) in coordination with the
     * instance of the same id that DownloadManager2 returns for ffc(). If that instance reports
     * fgn() true, the listener is handed to it and nothing else happens. Otherwise an existing
     * target with fgj() equal to i.a counts as done, a stale target is deleted, and the temp file
     * is moved into place. Outcomes go to the listener and to existingInfo.fff(boolean, error).
     */
    public static void prepareDownload(c info, ITaskStatusListener listener) {
        DebugLog.debug(TAG, StringDecoder.decode("") + info.ffp());
        a error = null;
        try {
            File tempFile = new File(info.fft(), info.ffj());
            File targetFile = new File(info.ffs(), info.ffo());
            c existingInfo = DownloadManager2.getInstance(DownloadRuntime.getAppContext()).getTaskInfo(info.ffc());
            // Without a temp file, only a valid target or a busy existingInfo ends here. Every
            // other case reaches the move below, which fails because its source is missing and
            // reports 1038.
            if (!tempFile.exists()) {
                DebugLog.debug(TAG, StringDecoder.decode(""));
                if (targetFile.exists()) {
                    DebugLog.debug(TAG, StringDecoder.decode(""));
                    if (info.fgj() == i.a) {
                        DebugLog.debug(TAG, StringDecoder.decode(""));
                        if (listener != null) {
                            listener.onStart();
                        }
                        return;
                    } else {
                        if (existingInfo != null && existingInfo.fgn()) {
                            existingInfo.fff(listener);
                            return;
                        }
                        // fall through
                    }
                } else {
                    DebugLog.debug(TAG, StringDecoder.decode(""));
                    if (existingInfo != null && existingInfo.fgn()) {
                        existingInfo.fff(listener);
                        return;
                    }
                    // fall through
                }
            } else {
                // With both files present, a valid target wins and the temp file is left alone.
                // Otherwise the target must be deleted before the move; failing that is error 1037
                // naming the fgj() result.
                if (targetFile.exists()) {
                    DebugLog.debug(TAG, StringDecoder.decode(""));
                    i connResult = info.fgj();
                    if (connResult == i.a) {
                        DebugLog.debug(TAG, StringDecoder.decode(""));
                        if (listener != null) {
                            listener.onStart();
                        }
                        return;
                    } else if (existingInfo != null && existingInfo.fgn()) {
                        existingInfo.fff(listener);
                        return;
                    } else {
                        if (existingInfo != null) {
                            existingInfo.ffc(true);
                        }
                        if (!targetFile.delete()) {
                            error = new a(1037, StringDecoder.decode("") + connResult.name() + StringDecoder.decode(""));
                            if (listener != null) {
                                listener.onTaskUpdate(error);
                            }
                            if (existingInfo != null) {
                                existingInfo.fff(false, error);
                            }
                            return;
                        }
                        // fall through to move
                    }
                }
                // fall through to move
            }

            if (existingInfo != null) {
                existingInfo.ffc(true);
            }
            boolean moveSuccess = false;
            try {
                // Holds the negated result, so true here means moveFile returned false.
                moveSuccess = !moveFile(tempFile, targetFile);
            } catch (a e) {
                error = e;
                // a thrown error counts as a failed move
                moveSuccess = true;
            }
            // Failure branch: a thrown a keeps its own code. Otherwise a 1038 error lists both
            // paths and whether the temp file still exists.
            if (moveSuccess) {
                if (error == null) {
                    boolean fileExists = tempFile.exists();
                    error = new a(1038, String.format(StringDecoder.decode(""), info.fft(), info.ffj(), info.ffs(), info.ffo(), fileExists));
                }
                if (listener != null) {
                    listener.onTaskUpdate(error);
                }
                if (existingInfo != null) {
                    existingInfo.fff(false, error);
                }
            } else {
                if (listener != null) {
                    listener.onStart();
                }
                if (existingInfo != null) {
                    existingInfo.fff(true, null);
                }
            }
        } catch (Throwable e) {
            // Any other throwable gives the listener a 1038 error built from it. existingInfo is
            // not called here.
            DebugLog.debug(TAG, StringDecoder.decode("") + e.getMessage());
            if (listener != null) {
                listener.onTaskUpdate(new a(1038, buildErrorMessage(e, StringDecoder.decode(""))));
            }
        }
    }

    /**
     * Finishes a download for one id at a time. It checks the target, verifies the temp file's
     * digest against fei(), moves the file into place, and reports to the listener and to any
     * queued listeners. The running flag for ffc() is set under the lock before any file work.
     * notifyListeners clears it on each outcome that calls it.
     */
    public static void startDownload(c info, JsonReporter reporter, ITaskStatusListener listener) {
        DebugLog.debug(TAG, StringDecoder.decode("") + info.ffp());
        a error = null;
        try {
            synchronized (runningTasks) {
                // A second caller for an id already running skips the file work. Its listener, if
                // any, is queued and later receives the first caller's outcome.
                boolean alreadyRunning = runningTasks.get(info.ffc()) == Boolean.TRUE;
                if (alreadyRunning) {
                    DebugLog.debug(TAG, StringDecoder.decode(""));
                    if (listener != null) {
                        List<ITaskStatusListener> listeners = pendingCallbacks.get(info.ffc());
                        if (listeners == null) {
                            listeners = new ArrayList<>();
                            pendingCallbacks.put(info.ffc(), listeners);
                        }
                        listeners.add(listener);
                    }
                    return;
                }
                DebugLog.debug(TAG, StringDecoder.decode("") + info.ffc());
                runningTasks.put(info.ffc(), true);
            }

            File tempFile = new File(info.fft(), info.ffj());
            File targetFile = new File(info.ffs(), info.ffo());
            boolean tempExists = false;

            // With the target present, fgj() equal to i.a means done. Otherwise, with no temp
            // file, a 1005 error carrying the fgj() name is sent at once, and the target is
            // deleted either way.
            if (targetFile.exists()) {
                DebugLog.debug(TAG, StringDecoder.decode(""));
                i connResult = info.fgj();
                if (connResult == i.a) {
                    DebugLog.debug(TAG, StringDecoder.decode(""));
                    if (listener != null) {
                        listener.onStart();
                    }
                    notifyListeners(info.ffc(), true, null);
                    return;
                } else {
                    tempExists = tempFile.exists();
                    if (!tempExists) {
                        error = new a(1005, String.format(StringDecoder.decode(""), info.fft(), info.ffj(), info.ffs(), info.ffo(), connResult.name()));
                        if (listener != null) {
                            listener.onTaskUpdate(error);
                        }
                        notifyListeners(info.ffc(), false, error);
                    }
                    // With no temp file the outcome is already sent. A failed delete is only
                    // reported to the reporter as 1038, and the method returns below. With a temp
                    // file present, a target that cannot be deleted ends the run with 1037.
                    if (!targetFile.delete()) {
                        if (!tempExists) {
                            if (reporter != null) {
                                DownloadStatsReporter.report(reporter, info, new a(1038, StringDecoder.decode("")), info.ffh());
                            }
                        } else {
                            error = new a(1037, StringDecoder.decode("") + connResult.name() + StringDecoder.decode(""));
                            if (listener != null) {
                                listener.onTaskUpdate(error);
                            }
                            notifyListeners(info.ffc(), false, error);
                            return;
                        }
                    }
                    if (!tempExists) {
                        return;
                    }
                }
            } else {
                // Neither target nor temp file exists, so there is nothing to finish; error 1005.
                tempExists = tempFile.exists();
                if (!tempExists) {
                    error = new a(1005, String.format(StringDecoder.decode(""), info.fft(), info.ffj(), info.ffs(), info.ffo()));
                    if (listener != null) {
                        listener.onTaskUpdate(error);
                    }
                    notifyListeners(info.ffc(), false, error);
                    return;
                }
            }

            // Verify hash and move
            i hashResult = verifyFileHash(tempFile, info.fei());
            // verifyFileHash treats an empty fei() as a match, and in that case only the move
            // decides the outcome.
            if (hashResult == i.a) {
                boolean moveSuccess = false;
                try {
                    // As in prepareDownload, the flag ends true when the move returned false or
                    // threw.
                    moveSuccess = !moveFile(tempFile, targetFile);
                } catch (a e) {
                    error = e;
                    // a thrown error counts as a failed move
                    moveSuccess = true;
                }
                // Failure: a thrown a is passed on as is; otherwise a 1038 error is built from
                // both paths.
                if (moveSuccess) {
                    if (error == null) {
                        error = new a(1038, String.format(StringDecoder.decode(""), info.fft(), info.ffj(), info.ffs(), info.ffo()));
                    }
                    if (listener != null) {
                        listener.onTaskUpdate(error);
                    }
                    notifyListeners(info.ffc(), false, error);
                } else {
                    if (listener != null) {
                        listener.onStart();
                    }
                    notifyListeners(info.ffc(), true, null);
                }
            } else {
                // An empty or mismatched digest reports 1038 with the name of the i result, then
                // deletes the temp file. A failed delete is reported through DownloadStatsReporter
                // when a reporter is given.
                error = new a(1038, String.format(StringDecoder.decode(""), info.fft(), info.ffj(), info.ffs(), info.ffo(), hashResult.name()));
                if (listener != null) {
                    listener.onTaskUpdate(error);
                }
                notifyListeners(info.ffc(), false, error);
                if (!tempFile.delete() && reporter != null) {
                    DownloadStatsReporter.report(reporter, info, new a(1038, StringDecoder.decode("")), info.ffh());
                }
            }
        } catch (Throwable e) {
            // Any throwable gives the listener a 1038 error built from it.
            DebugLog.debug(TAG, StringDecoder.decode("") + e.getMessage());
            if (listener != null) {
                listener.onTaskUpdate(new a(1038, buildErrorMessage(e, StringDecoder.decode(""))));
            }
        }
    }

    /**
     * Gives one outcome to every queued non-null listener for downloadId: onStart on success,
     * onTaskUpdate otherwise. It then removes the queue and the running flag under the same lock,
     * so the next startDownload for that id does the work again. Listeners run while the lock is
     * held.
     */
    private static void notifyListeners(int downloadId, boolean success, a error) {
        synchronized (runningTasks) {
            List<ITaskStatusListener> listeners = pendingCallbacks.get(downloadId);
            if (listeners != null) {
                for (ITaskStatusListener l : listeners) {
                    if (l != null) {
                        if (success) {
                            l.onStart();
                        } else {
                            l.onTaskUpdate(error);
                        }
                    }
                }
            }
            DebugLog.debug(TAG, StringDecoder.decode("") + downloadId);
            pendingCallbacks.remove(downloadId);
            runningTasks.remove(downloadId);
        }
    }

    /**
     * Does nothing for null info, an empty newName, or a name equal to ffo(). Otherwise it deletes
     * the file at ffs/ffo (1037 if that fails) and copies the file at ffs/newName to that path. A
     * false result from the copy becomes 1001.
     */
    public static void renameTaskFile(c info, String newName) throws a {
        if (info == null || TextUtils.isEmpty(newName) || newName.equals(info.ffo())) {
            return;
        }
        File newFile = new File(info.ffs(), newName);
        File oldFile = new File(info.ffs(), info.ffo());
        if (oldFile.exists() && !oldFile.delete()) {
            throw new a(1037, StringDecoder.decode(""));
        } else if (!copyFile(newFile, oldFile)) {
            throw new a(1001, String.format(StringDecoder.decode(""), info.ffs(), newName, info.ffs(), info.ffo()));
        }
    }

    /**
     * Copies and keeps the source's modification time.
     */
    public static boolean copyFile(File src, File dest) throws a {
        return copyFileChecked(src, dest, true);
    }

    /**
     * Returns false without copying when either file is null, the source is missing or a
     * directory, or both paths name the same canonical file. Otherwise it makes parent
     * directories, clears an unwritable destination and copies. An a passes through; any other
     * throwable goes to throwDownloadError, which always throws, so the final return false is not
     * reached.
     */
    public static boolean copyFileChecked(File src, File dest, boolean preserveTime) throws a {
        try {
            if (src == null || dest == null || !src.exists() || src.isDirectory() || src.getCanonicalPath().equals(dest.getCanonicalPath())) {
                return false;
            }
            File parent = dest.getParentFile();
            // mkdirs also returns false when the directory already exists, so only a parent that
            // is still not a directory fails, with 1053.
            if (parent != null && !parent.mkdirs()) {
                if (!parent.isDirectory()) {
                    throw new a(1053, StringDecoder.decode("") + parent + StringDecoder.decode(""));
                }
            }
            // An existing unwritable destination is deleted first. If that fails, the IOException
            // becomes a coded error through throwDownloadError.
            if (dest.exists() && !dest.canWrite() && !dest.delete()) {
                throw new IOException(StringDecoder.decode("") + dest + StringDecoder.decode(""));
            }
            transferContents(src, dest, preserveTime);
            return true;
        } catch (a e) {
            throw e;
        } catch (Throwable e) {
            throwDownloadError(e, StringDecoder.decode(""));
            return false;
        }
    }

    /**
     * Copies through file channels in chunks of at most 30 MiB (31,457,280 bytes), so a 70 MiB
     * source takes 30 + 30 + 10 MiB. Streams and channels close in reverse order, with close
     * failures added as suppressed exceptions of the main one. The lengths must match afterwards
     * or an IOException names both files and sizes. preserveTime then copies the modification
     * time.
     */
    @TargetApi(19)
    private static void transferContents(File src, File dest, boolean preserveTime) throws IOException {
        if (dest.exists() && dest.isDirectory()) {
            throw new IOException(StringDecoder.decode("") + dest + StringDecoder.decode(""));
        }
        try {
            FileInputStream fis = new FileInputStream(src);
            Throwable error1 = null;
            try {
                FileChannel inChannel = fis.getChannel();
                Throwable error2 = null;
                try {
                    FileOutputStream fos = new FileOutputStream(dest);
                    Throwable error3 = null;
                    try {
                        FileChannel outChannel = fos.getChannel();
                        Throwable error4 = null;
                        try {
                            long bytesWritten = 0;
                            long totalBytes = inChannel.size();
                            long claimedBytes = totalBytes;
                            while (bytesWritten < totalBytes) {
                                claimedBytes = totalBytes - bytesWritten;
                                if (claimedBytes > 30 * 1024 * 1024) {
                                    claimedBytes = 30 * 1024 * 1024;
                                }
                                long written = outChannel.transferFrom(inChannel, bytesWritten, claimedBytes);
                                // A zero-byte transfer ends the loop; the length check below then
                                // turns the short copy into an IOException.
                                if (written == 0) {
                                    break;
                                }
                                bytesWritten += written;
                            }
                        } catch (Throwable e) {
                            error4 = e;
                            throw e;
                        } finally {
                            if (outChannel != null) {
                                if (error4 != null) {
                                    try {
                                        outChannel.close();
                                    } catch (Throwable e) {
                                        error4.addSuppressed(e);
                                    }
                                } else {
                                    outChannel.close();
                                }
                            }
                        }
                    } catch (Throwable e) {
                        error3 = e;
                        throw e;
                    } finally {
                        if (error3 != null) {
                            try {
                                fos.close();
                            } catch (Throwable e) {
                                error3.addSuppressed(e);
                            }
                        } else {
                            fos.close();
                        }
                    }
                } catch (Throwable e) {
                    error2 = e;
                    throw e;
                } finally {
                    if (inChannel != null) {
                        if (error2 != null) {
                            try {
                                inChannel.close();
                            } catch (Throwable e) {
                                error2.addSuppressed(e);
                            }
                        } else {
                            inChannel.close();
                        }
                    }
                }
            } catch (Throwable e) {
                error1 = e;
                throw e;
            } finally {
                if (error1 != null) {
                    try {
                        fis.close();
                    } catch (Throwable e) {
                        error1.addSuppressed(e);
                    }
                } else {
                    fis.close();
                }
            }
            long srcLength = src.length();
            long destLength = dest.length();
            if (srcLength != destLength) {
                throw new IOException(StringDecoder.decode("") + src + StringDecoder.decode("") + dest + StringDecoder.decode("") + srcLength + StringDecoder.decode("") + destLength);
            } else if (preserveTime) {
                dest.setLastModified(src.lastModified());
            }
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Tries a rename first, which fails for example across file systems. On failure it copies,
     * then deletes the source and prints any throwable from the delete.
     */
    public static boolean moveFile(File src, File dest) throws a {
        boolean success = src.renameTo(dest);
        if (!success) {
            success = copyFile(src, dest);
            try {
                src.delete();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return success;
    }

    /**
     * Both parts must be non-empty; otherwise false.
     */
    public static boolean isFileExists(String dirPath, String fileName) {
        if (TextUtils.isEmpty(dirPath) || TextUtils.isEmpty(fileName)) {
            return false;
        }
        return new File(dirPath, fileName).exists();
    }

    /**
     * Uses the task's ffp() and ffh() as start and end.
     */
    public static List<e> appendRequestHeaders(List<e> headers, String referer, b task) {
        return appendRangeHeader(headers, referer, task.ffp(), task.ffh());
    }

    /**
     * Builds a new list: the non-null input headers, a referer header when given, one fixed
     * header, then one built from start and end. With end 0 only start goes into the format (start
     * 1024, end 0); otherwise both are used (start 0, end 1023). The input list is not modified.
     */
    public static List<e> appendRangeHeader(List<e> headers, String referer, long start, long end) {
        List<e> result = new ArrayList<>();
        if (headers != null && headers.size() > 0) {
            for (e h : headers) {
                if (h != null) {
                    result.add(h);
                }
            }
        }
        if (!TextUtils.isEmpty(referer)) {
            result.add(new e(StringDecoder.decode(""), referer));
        }
        result.add(new e(StringDecoder.decode(""), StringDecoder.decode("")));
        DebugLog.debug(TAG, StringDecoder.decode("") + start + StringDecoder.decode("") + end);
        String rangeValue = end == 0 ? String.format(StringDecoder.decode(""), String.valueOf(start)) : String.format(StringDecoder.decode(""), String.valueOf(start), String.valueOf(end));
        result.add(new e(StringDecoder.decode(""), rangeValue));
        return result;
    }

    public static boolean isFileMissing(int errorCode, String dirPath, String fileName) {
        // True only for errorCode -3 together with isFileExists being false, which includes empty
        // names.
        return errorCode == -3 && !isFileExists(dirPath, fileName);
    }

    /**
     * Type 1 is ConnectivityManager.TYPE_WIFI. Any of these gives false: no manager, no active
     * network, an unavailable network, or an exception.
     */
    public static boolean isWifiConnected(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(StringDecoder.decode(""));
            if (cm == null) {
                return false;
            }
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if (networkInfo == null || !networkInfo.isAvailable()) {
                return false;
            }
            return 1 == networkInfo.getType();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Hex of the MessageDigest output over input's bytes, with the algorithm and charset names
     * decoded. Null on null or empty input and on any exception.
     */
    public static String md5(String input) {
        String result = null;
        try {
            if (input == null || input.length() == 0) {
                return null;
            }
            MessageDigest digest = MessageDigest.getInstance(StringDecoder.decode(""));
            digest.update(input.getBytes(StringDecoder.decode("")));
            return bytesToHex(digest.digest());
        } catch (Exception e) {
            return result;
        }
    }

    /**
     * Looks for this pid among ActivityManager's running processes, and on no match or any
     * exception falls back to readProcCmdline. Any non-empty result is cached and returned
     * directly afterwards.
     */
    public static String getProcessName(Context context) {
        if (!TextUtils.isEmpty(processName)) {
            return processName;
        }
        try {
            int pid = android.os.Process.myPid();
            ActivityManager am = (ActivityManager) context.getSystemService(StringDecoder.decode(""));
            if (am != null) {
                List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
                // A null process list throws here and is caught, which leads to the fallback.
                for (ActivityManager.RunningAppProcessInfo info : processes) {
                    if (info.pid == pid) {
                        if (DebugLog.isDebugEnabled()) {
                            DebugLog.debug(StringDecoder.decode(""), StringDecoder.decode("") + info.processName);
                        }
                        processName = info.processName;
                        return processName;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        processName = readProcCmdline();
        return processName;
    }

    /**
     * Reads a file whose path is built from decoded parts around the pid, one char at a time.
     * Returns null on any failure.
     */
    private static String readProcCmdline() {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(StringDecoder.decode("") + android.os.Process.myPid() + StringDecoder.decode("")), StringDecoder.decode("")));
            StringBuilder sb = new StringBuilder();
            int b;
            // The test is > 0, not != -1, so the first NUL char ends the name as well as end of
            // stream.
            while ((b = reader.read()) > 0) {
                sb.append((char) b);
            }
            if (DebugLog.isDebugEnabled()) {
                DebugLog.debug(StringDecoder.decode(""), StringDecoder.decode("") + sb.toString());
            }
            return sb.toString();
        } catch (Throwable e) {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e2) {
                    // ignore
                }
            }
            return null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e3) {
                    // ignore
                }
            }
        }
    }

    public static boolean isMainProcess() {
        // False for a null name or one containing a decoded marker. Otherwise true only when the
        // name equals the package name exactly.
        String name = getProcessName(DownloadRuntime.getAppContext());
        if (name != null && name.contains(StringDecoder.decode(""))) {
            return false;
        }
        return name != null && name.equals(DownloadRuntime.getAppContext().getPackageName());
    }

    public static boolean isDownloadAllowed() {
        // Short-circuits in order: outside the process that isDownloadProcess names, then
        // DownloadRuntime's service flag, and only then DownloadApiProvider's isBusy.
        return !isDownloadProcess() && DownloadRuntime.isServiceStarted() && DownloadApiProvider.getInstance(true).isBusy();
    }

    public static boolean isDownloadProcess() {
        // True when the name equals the package name plus a decoded suffix.
        String name = getProcessName(DownloadRuntime.getAppContext());
        return name != null && name.equals(DownloadRuntime.getAppContext().getPackageName() + StringDecoder.decode(""));
    }

    public static boolean isProcessNamed(String name) {
        // An empty name matches any process.
        if (TextUtils.isEmpty(name)) {
            return true;
        }
        String currentProcess = getProcessName(DownloadRuntime.getAppContext());
        return currentProcess != null && currentProcess.equals(name);
    }

    public static boolean isMainThread() {
        // A thread without a looper gets null from myLooper, so it is not the main thread.
        return Looper.getMainLooper() == Looper.myLooper();
    }

    /**
     * Replaces chars up to 31 and from 127 up with a decoded format of their code, e.g. a tab is
     * formatted from Integer 9; other chars are copied. Null input throws.
     */
    public static String escapeControlChars(String input) {
        StringBuilder sb = new StringBuilder();
        int length = input.length();
        for (int i = 0; i < length; i++) {
            char c = input.charAt(i);
            if (c <= 31 || c >= 127) {
                sb.append(String.format(StringDecoder.decode(""), Integer.valueOf(c)));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * True for a SocketTimeoutException, or when the throwable's text contains either of two
     * decoded markers.
     */
    public static boolean isTimeoutError(Throwable e) {
        if (e == null) {
            return false;
        }
        String errorMsg = throwableToString(e);
        return e instanceof SocketTimeoutException
                || (!TextUtils.isEmpty(errorMsg) && (errorMsg.contains(StringDecoder.decode("")) || errorMsg.contains(StringDecoder.decode(""))));
    }

    /**
     * For a DownloadHttpException, status 403 or a decoded marker in its text yields true. For any
     * throwable, a second decoded marker in its text also does.
     */
    public static boolean isAccessDenied(Throwable e) {
        if (e == null) {
            return false;
        }
        String errorMsg = throwableToString(e);
        if (e instanceof com.ss.android.socialbase.downloader.exception.DownloadHttpException) {
            com.ss.android.socialbase.downloader.exception.DownloadHttpException httpError = (com.ss.android.socialbase.downloader.exception.DownloadHttpException) e;
            if (httpError != null && httpError.getHttpStatusCode() == 403) {
                return true;
            }
            if (!TextUtils.isEmpty(errorMsg) && errorMsg.contains(StringDecoder.decode(""))) {
                return true;
            }
        }
        return !TextUtils.isEmpty(errorMsg) && errorMsg.contains(StringDecoder.decode(""));
    }

    /**
     * This and the predicates below each test the throwable's toString text against one decoded
     * marker; null gives false.
     */
    public static boolean isDiskFullError(Throwable e) {
        if (e == null) {
            return false;
        }
        String errorMsg = throwableToString(e);
        return !TextUtils.isEmpty(errorMsg) && errorMsg.contains(StringDecoder.decode(""));
    }

    public static boolean isNetworkError(Throwable e) {
        if (e == null) {
            return false;
        }
        String errorMsg = throwableToString(e);
        return !TextUtils.isEmpty(errorMsg) && errorMsg.contains(StringDecoder.decode(""));
    }

    public static boolean isSslError(Throwable e) {
        if (e == null) {
            return false;
        }
        String errorMsg = throwableToString(e);
        return !TextUtils.isEmpty(errorMsg) && errorMsg.contains(StringDecoder.decode(""));
    }

    public static boolean isInterruptedError(Throwable e) {
        if (e == null) {
            return false;
        }
        String errorMsg = throwableToString(e);
        return !TextUtils.isEmpty(errorMsg) && errorMsg.contains(StringDecoder.decode(""));
    }

    /**
     * Error code 1051 only.
     */
    public static boolean isSpecialError(BaseException e) {
        return e != null && e.getErrorCode() == 1051;
    }

    /**
     * Only a DownloadHttpException with status 412 or 416. throwDownloadError gives those statuses
     * to throwables matching isSslError and isInterruptedError.
     */
    public static boolean isRangeError(BaseException e) {
        if (e instanceof com.ss.android.socialbase.downloader.exception.DownloadHttpException) {
            com.ss.android.socialbase.downloader.exception.DownloadHttpException httpError = (com.ss.android.socialbase.downloader.exception.DownloadHttpException) e;
            return httpError.getHttpStatusCode() == 412 || httpError.getHttpStatusCode() == 416;
        }
        return false;
    }

    /**
     * Always throws. An a is rethrown with method prefixed onto its message. Anything else becomes
     * a new error, first match wins: SSLHandshakeException 1011, timeout 1048, isSslError and
     * isInterruptedError as DownloadHttpException 1004 with status 412 or 416, access 1047, disk
     * 1049, network 1041. After those come any non-IOException 1000, connection reset 1006, and
     * any other IOException 1023. Because text checks come first, an IOException whose text
     * matches a marker takes that marker's code.
     */
    public static void throwDownloadError(Throwable e, String method) throws a {
        if (TextUtils.isEmpty(method)) {
            method = "";
        }
        if (e instanceof a) {
            a baseError = (a) e;
            baseError.a(method + StringDecoder.decode("") + baseError.b());
            throw baseError;
        } else if (e instanceof SSLHandshakeException) {
            throw new a(1011, buildErrorMessage(e, method));
        } else if (isTimeoutError(e)) {
            throw new a(1048, buildErrorMessage(e, method));
        } else if (isSslError(e)) {
            throw new com.ss.android.socialbase.downloader.exception.DownloadHttpException(1004, 412, buildErrorMessage(e, method));
        } else if (isInterruptedError(e)) {
            throw new com.ss.android.socialbase.downloader.exception.DownloadHttpException(1004, 416, buildErrorMessage(e, method));
        } else if (isAccessDenied(e)) {
            throw new a(1047, buildErrorMessage(e, method));
        } else if (isDiskFullError(e)) {
            throw new a(1049, buildErrorMessage(e, method));
        } else if (isNetworkError(e)) {
            throw new a(1041, buildErrorMessage(e, method));
        } else if (!(e instanceof IOException)) {
            throw new a(1000, buildErrorMessage(e, method));
        } else if (isConnectionReset(e)) {
            throw new a(1006, buildErrorMessage(e, method));
        } else {
            throw new a(1023, buildErrorMessage(e, method));
        }
    }

    private static boolean isConnectionReset(Throwable e) {
        if (e == null) {
            return false;
        }
        String errorMsg = throwableToString(e);
        return !TextUtils.isEmpty(errorMsg) && errorMsg.contains(StringDecoder.decode(""));
    }

    /**
     * With a null detail, returns just the throwable's text; otherwise detail, a decoded
     * separator, then the text.
     */
    public static String buildErrorMessage(Throwable e, String detail) {
        return detail == null ? throwableToString(e) : detail + StringDecoder.decode("") + throwableToString(e);
    }

    /**
     * Empty for null. If toString itself throws, a decoded fallback is returned instead.
     */
    public static String throwableToString(Throwable e) {
        if (e == null) {
            return "";
        }
        try {
            return e.toString();
        } catch (Throwable e2) {
            e2.printStackTrace();
            return StringDecoder.decode("");
        }
    }

    /**
     * Maps an int to the h constant with that ordinal, checking h.b then h.c. Anything else,
     * including h.a's own ordinal, gives h.a.
     */
    public static h toStatus(int value) {
        h status = h.a;
        if (value == h.b.ordinal()) {
            status = h.b;
        } else if (value == h.c.ordinal()) {
            status = h.c;
        }
        return status;
    }

    public static boolean isSuccessCode(int code) {
        // Accepts exactly 200, 201 and 0.
        return code == 200 || code == 201 || code == 0;
    }

    public static long getMaxFileSize() {
        // 2 × 1024³ = 2,147,483,648 bytes, one past Integer.MAX_VALUE, computed in long.
        return 2L * 1024 * 1024 * 1024;
    }

    public static boolean isPartialContent(int code) {
        // Exactly 206 or 1.
        return code == 206 || code == 1;
    }

    public static boolean isUnknownLength(long length) {
        // Only -1, the value parseContentLength and getContentLength return when no length is
        // known.
        return length == -1;
    }

    public static boolean shouldUseMultiThread(long totalBytes, long threshold) {
        // Both limits are strict: 65,537 bytes with threshold 501 passes, while 65,536 bytes
        // fails.
        return totalBytes > 65536L && threshold > 500;
    }

    public static boolean isSuccessfulResponse(int code) {
        return code == 206 || code == 200;
    }

    /** The error code a download error of this cause gets. */
    public static int classifyError(Throwable e) {
        try {
            // throwDownloadError always throws, so the code read from a() is returned and the
            // return 0 below is not reached. A SocketTimeoutException, for example, yields 1048.
            throwDownloadError(e, "");
        } catch (a error) {
            return error.a();
        }
        return 0;
    }

    public static long getContentLength(DownloadConnection connection) {
        // Only a FileInfo has a readable length. Any other connection gives -1, and so does null,
        // since instanceof is false for it.
        return connection instanceof FileInfo ? parseContentLength((FileInfo) connection) : -1;
    }

    /** Whether a segment reader stores its offsets now. */
    public static boolean shouldNotify(long bytesSinceLast, long millisSinceLast) {
        // 70,000 bytes after 600 ms gives true; 70,000 bytes after exactly 500 ms gives false.
        return bytesSinceLast > 65536L && millisSinceLast > 500L;
    }

    public static boolean isSubProcess() {
        // Same answer as isDownloadProcess.
        return isDownloadProcess();
    }

    /** The download service may run in a process of its own (declared so in the manifest). */
    public static boolean isMultiProcess() {
        Context context = DownloadRuntime.getAppContext();
        if (context == null) {
            return false;
        }
        try {
            // Compares the declared process of IndependentProcessDownloadService with the package
            // name; a different name means a separate process. A failed lookup returns false.
            ServiceInfo service = context.getPackageManager().getServiceInfo(
                    new ComponentName(context, IndependentProcessDownloadService.class), 0);
            return service != null && !TextUtils.equals(service.processName, context.getPackageName());
        } catch (Throwable e) {
            return false;
        }
    }

    /** The file name part of a url (what follows its last '/'). */
    public static String getFileNameFromUrl(String url) {
        // "a/b/c.apk" gives "c.apk". With no '/' lastIndexOf is -1, so the whole string is
        // returned; a trailing '/' gives "".
        return TextUtils.isEmpty(url) ? null : url.substring(url.lastIndexOf('/') + 1);
    }

    public static String buildTempFilePath(String dir, String name) {
        // Null if either part is empty. Otherwise the absolute path, resolved against the working
        // directory when dir is relative.
        if (TextUtils.isEmpty(dir) || TextUtils.isEmpty(name)) {
            return null;
        }
        return new File(dir, name).getAbsolutePath();
    }
}
