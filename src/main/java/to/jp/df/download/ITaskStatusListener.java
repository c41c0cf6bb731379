package to.jp.df.download;

import com.ss.android.socialbase.downloader.exception.a;

public interface ITaskStatusListener {

    void onTaskUpdate(a task) ;

    void onStart();
}
