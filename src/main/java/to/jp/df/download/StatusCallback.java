/*
 * Receives a status string and supplies the matching ActStatus.Info.
 */
package to.jp.df.download;

import com.daltedex.lamech.push.ActStatus;

public interface StatusCallback {
    void run(String status);

    ActStatus.Info getActStatusInfo();
}
