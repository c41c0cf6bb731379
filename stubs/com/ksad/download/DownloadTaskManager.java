// Stand-in for the Kuaishou ad SDK's DownloadTaskManager (not in the first commit): called members only.
package com.ksad.download;

public class DownloadTaskManager {
    public DownloadTaskManager() {
    }
    private static DownloadTaskManager instance;
    public static synchronized com.ksad.download.DownloadTaskManager getInstance() {
        if (instance == null) {
            instance = new DownloadTaskManager();
        }
        return instance;
    }
    public Object getTask(int value) {
        return null;
    }
}
