/*
 * Captures a download's id, state, byte counts and file path so that two snapshots can be compared
 * for change; every number starts at -1 until copyFrom fills it.
 */
package to.jp.df.download;

import android.text.TextUtils;

import com.ss.android.socialbase.downloader.info.c;

import java.util.Arrays;

public class DownloadSnapshot {

    public long downloadId = -1;
    public int state = -1;
    public long downloadedBytes = -1;
    public long totalBytes = -1;
    public String filePath;

    @Override
    public boolean equals(Object obj) {
        // totalBytes is left out of the comparison, and null and empty paths count as equal; any
        // other type of object falls back to identity comparison.
        if (obj instanceof DownloadSnapshot && obj != null) {
            DownloadSnapshot snapshot = (DownloadSnapshot) obj;
            boolean v1 = this.downloadId == snapshot.downloadId;
            boolean v2 = this.state == snapshot.state;
            boolean v3 = this.downloadedBytes == snapshot.downloadedBytes;
            boolean v4 = (TextUtils.isEmpty(this.filePath) && TextUtils.isEmpty(snapshot.filePath)) || (!TextUtils.isEmpty(this.filePath) && !TextUtils.isEmpty(snapshot.filePath) && this.filePath.equals(snapshot.filePath));
            return v1 && v2 && v3 && v4;
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{this.downloadId, this.state, this.downloadedBytes, this.filePath});
    }

    public void copyFrom(c downloadInfo) {
        // A null source leaves every field at its previous value.
        if (downloadInfo == null)
            return;
        this.downloadId = downloadInfo.ffc();
        this.state = downloadInfo.ffh();
        this.totalBytes = downloadInfo.fki();
        this.downloadedBytes = downloadInfo.fkc();
        this.filePath = downloadInfo.ffp();
    }
}
