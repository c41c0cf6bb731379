/*
 * Base for caches whose subclasses parse a server response, with a helper that persists a short
 * string in a file on external storage. Fields record readiness and whether updates and appends
 * are allowed; the two constructors differ only in the initial permissionChecked value.
 * readOrWriteFile takes an exclusive file lock and returns the file's content if it is valid.
 * Otherwise it overwrites the file with the default.
 */
package to.jp.df.download;

import android.app.Application;
import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;

import org.json.JSONException;
import org.json.JSONObject;

abstract class LocalCache {
    boolean ready;
    boolean allowUpdate;
    boolean allowAppend;
    boolean permissionChecked;

    LocalCache(boolean allowUpdate, boolean allowAppend) {
        this.allowUpdate = allowUpdate;
        this.allowAppend = allowAppend;
        this.permissionChecked = false;
    }

    LocalCache(boolean allowUpdate, boolean allowAppend, boolean permissionChecked) {
        this.allowUpdate = allowUpdate;
        this.allowAppend = allowAppend;
        this.permissionChecked = permissionChecked;
    }

    protected abstract boolean processResponse(JSONObject response) throws JSONException;

    // Returns the valid value stored in the shared file, otherwise stores and returns the default
    String readOrWriteFile(String fileName, String defaultValue) {
        String baseDir = Environment.getExternalStorageState();
        // If the storage state does not match the expected value, the default is returned without
        // touching any file.
        if (!StringDecoder.decode("").equals(baseDir)) {
            return defaultValue;
        }

        baseDir = Environment.getExternalStorageDirectory().getPath() +
                StringDecoder.decode("");
        String filePath = baseDir + StringDecoder.decode("") + fileName;
        FileLock lock = null;
        RandomAccessFile rafFile = null;

        String encoding;
        try {
            File dirFile = new File(baseDir);
            // A directory that cannot be created also yields the default.
            if (!dirFile.exists() && !dirFile.mkdirs()) {
                encoding = defaultValue;
                return encoding;
            }

            File file = new File(filePath);
            rafFile = new RandomAccessFile(file, StringDecoder.decode(""));
            // lock() blocks until it holds an exclusive lock on the whole file, so concurrent
            // readers and writers take turns.
            lock = rafFile.getChannel().lock();
            if (file.isFile()) {
                // With a 129-byte buffer, only content of 1 to 128 bytes is accepted. A read that
                // fills all 129 bytes counts as too long, and the file is rewritten. Example: a
                // 40-byte file is decoded and validated.
                byte[] data = new byte[129];
                int bytesRead = rafFile.read(data, 0, data.length);
                if (bytesRead > 0 && bytesRead < data.length) {
                    encoding = new String(data, 0, bytesRead, StringDecoder.decode(""));
                    if (AppInfoProvider5.isValidContent(encoding)) {
                        String dataString = encoding;
                        return dataString;
                    }
                }
            }

            byte[] dataWrite = defaultValue.getBytes(StringDecoder.decode(""));
            // Truncating first stops a shorter default from leaving old trailing bytes.
            rafFile.setLength(0L);
            rafFile.write(dataWrite);
            return defaultValue;
        } catch (IOException caught) {
            IOException e = caught;
            // On API 23 and above, an IOException without the permission granted becomes a
            // SecurityException; otherwise it is logged. Below 23 it is swallowed, and the default
            // is returned at the end.
            if (Build.VERSION.SDK_INT >= 23) {
                Application app = EventDispatcher.getInstance().application;
                int permissionStatus = app.checkSelfPermission(StringDecoder.decode(""));
                if (permissionStatus != 0) {
                    throw new SecurityException(e);
                }

                Logger6.logException(e);
            }
        } finally {
            // The lock is released before the file is closed. Each failure is ignored, so the
            // other step still runs.
            if (lock != null) {
                try {
                    lock.release();
                } catch (Exception ignored) {
                }
            }

            if (rafFile != null) {
                try {
                    rafFile.close();
                } catch (Exception ignored) {
                }
            }

        }

        return defaultValue;
    }
}
