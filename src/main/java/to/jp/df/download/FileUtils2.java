package to.jp.df.download;

import android.content.Context;

import java.io.Closeable;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/** File helpers: the crash log line per report, directories and files made ready, quiet closing. */
final class FileUtils2 {
    private FileUtils2() {
    }

    /** Appends "time type thread" to the app's crash log. */
    static void appendLog(Context context, String type, String threadName) {
        File log = new File(context.getFilesDir(), "crash_log.txt");
        try (FileWriter writer = new FileWriter(log, true)) {
            writer.write(System.currentTimeMillis() + " " + type + " " + (threadName == null ? "" : threadName) + "\n");
        } catch (IOException ignored) {
        }
    }

    static void ensureDir(File dir) {
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
    }

    static void prepareFile(File file) throws IOException {
        ensureDir(file.getParentFile());
        if (file.exists()) {
            file.delete();
        }
        file.createNewFile();
    }

    static void closeQuietly(Closeable closeable) {
        StreamUtils.closeQuietly(closeable);
    }
}
