/*
 * Callback offering a boolean confirm hook, a description, and event notifications carrying a code
 * and text.
 */
package to.jp.df.download;

import com.ss.android.socialbase.downloader.info.c;

public interface DownloadCallback2 {
    boolean onConfirm(boolean confirmed);
    String getDescription();
    void onEvent(int event, c info, String title, String message);
}
