package to.jp.df.download;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Keeps a copy of a database file beside it (name + ".bak") after each write. */
final class FileBackup {
    private FileBackup() {
    }

    static void backupDatabase(Context context, String databaseName) {
        if (context == null || databaseName == null || databaseName.isEmpty()) {
            return;
        }
        File db = context.getDatabasePath(databaseName);
        if (!db.isFile()) {
            return;
        }
        File backup = new File(db.getPath() + ".bak");
        try (InputStream in = new FileInputStream(db); OutputStream out = new FileOutputStream(backup)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            ExpLogger.logException(e);
        }
    }
}
