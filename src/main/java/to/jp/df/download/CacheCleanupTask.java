/*
 * Runs download storage housekeeping on a background thread. It clears aged files from two task
 * lists, then checks free space on external storage and may remove the task passed as its first
 * argument. Clearing a file means writing a decoded byte string over its contents and then
 * deleting it. Both cleanup passes finish before free space is measured.
 */
package to.jp.df.download;

import android.os.AsyncTask;
import android.os.Environment;

import com.ss.android.socialbase.downloader.info.c;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

public class CacheCleanupTask extends AsyncTask {
    @Override
    protected Object doInBackground(Object[] params) {
        // The cast needs the array handed to execute to be a c[] at runtime, not only to contain c
        // elements.
        return cleanUpStorage((c[]) params);
    }

    protected String cleanUpStorage(c... params) {
        // With null or empty input nothing is cleaned. Only the first element is used, and extra
        // elements are ignored; null is returned on both paths.
        if (params != null && params.length >= 1) {
            File externalStorage = Environment.getExternalStorageDirectory();
            c info = params[0];

            cleanExpiredFiles();
            cleanStaleFiles();

            // If the free-space lookup throws, the size stays 0, so the removal below then happens
            // only when fki() is negative.
            long storageSize = 0;

            try {
                storageSize = DownloadUtils.getAvailableSpace(externalStorage.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The task is removed only when available space is strictly greater than the fki()
            // value; equal values keep it.
            if (storageSize > info.fki()) {
                DownloadManager2.getInstance(DownloadGlobals.getContext()).removeTask(info.ffc());
            }

            return null;
        }

        return null;
    }

    /**
     * For each downloading task whose fft()/ffj() path is an existing regular file past the age
     * limit, it clears the file and then calls resumeTask followed by retryTask on that task id.
     */
    private void cleanExpiredFiles() {
        List<c> downloads = DownloadCenter.getInstance().getDownloadingTasks(DownloadGlobals.getContext());

        if (downloads != null && downloads.size() > 0) {
            for (int i = 0; i < downloads.size(); i++) {
                c info = downloads.get(i);
                File file = new File(info.fft(), info.ffj());
                long lastModified = file.lastModified();

                // files older than seven days
                if (file.isFile() && file.exists() && System.currentTimeMillis() - lastModified >= 604800000) {
                    clearFile(file);
                    DownloadManager2.getInstance(DownloadGlobals.getContext()).resumeTask(info.ffc());
                    DownloadManager2.getInstance(DownloadGlobals.getContext()).retryTask(info.ffc());
                }
            }
        }
    }

    /**
     * Applies the same age limit to tasks looked up by a decoded URL, on path ffs()/ffo(), with
     * CryptoUtils3.isApkNotNewer as a second trigger. Null entries are skipped, and unlike
     * cleanExpiredFiles no task is resumed afterwards.
     */
    private void cleanStaleFiles() {
        List<c> infos = DownloadManager2.getInstance(DownloadGlobals.getContext()).getTasksByUrl(StringDecoder.decode(""));

        if (infos != null && ! infos.isEmpty()) {
            for (int i = 0; i < infos.size(); i++) {
                c info = infos.get(i);

                if (info != null) {
                    String path = info.ffs() + File.separator + info.ffo();
                    File file = new File(path);
                    boolean needClear = false;

                    if (file.exists()) {
                        // The || short-circuits, so the package check runs only for files younger
                        // than 604800000 ms.
                        needClear = ((System.currentTimeMillis() - file.lastModified()) >= 604800000) || CryptoUtils3.isApkNotNewer(DownloadGlobals.getContext(), path);

                        if (needClear) {
                            clearFile(file);
                        }
                    }
                }
            }
        }
    }

    // Overwrites the file contents before deleting it.
    private void clearFile(File file) {
        FileOutputStream fos = null;

        try {
            // Opening the stream truncates the file to zero length before the decoded bytes are
            // written.
            fos = new FileOutputStream(file);
            fos.write(StringDecoder.decode("").getBytes());
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closes the stream when write throws before the close inside the try is reached.
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Deletion runs whether or not the overwrite succeeded.
        file.delete();
    }
}
