/*
 * Declares two callbacks: onTaskUpdate receives a BaseException, and onStart takes nothing.
 */
package to.jp.df.download;

import com.ss.android.socialbase.downloader.exception.BaseException;

public interface ITaskStatusListener {

    void onTaskUpdate(BaseException task) ;

    void onStart();
}
