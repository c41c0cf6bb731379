package to.jp.df.download;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.ss.android.socialbase.downloader.exception.a;
import com.ss.android.socialbase.downloader.info.c;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * DownloadTaskManager4 handles download task management.
 */
public class DownloadTaskManager4 implements DownloadActions {
    private static volatile DownloadTaskManager4 instance;
    private final List<DownloadTaskController> idleTasks = new ArrayList<>();
    private final Map<String, DownloadTaskController> tasksByKey = new HashMap<>();
    private final CopyOnWriteArrayList<DownloadListener2> listeners = new CopyOnWriteArrayList<>();
    private long lastTrimTime;  // 最后一次进行任务清理的时间

    private DownloadTaskManager4() {
        // Do nothing
    }

    public static DownloadTaskManager4 getInstance() {
        if (instance == null) {
            synchronized (DownloadTaskManager4.class) {
                if (instance == null) {
                    instance = new DownloadTaskManager4();
                }
            }
        }
        return instance;
    }

    @Override
    public void startTask(Context context, int flag, DownloadOptions options, DownloadRequest request) {
        if (request == null || TextUtils.isEmpty(request.getKey())) {
            return;
        }
        DownloadTaskController taskController = tasksByKey.get(request.getKey());
        if (taskController != null) {
            taskController
                    .setContext(context)
                    .setOption(flag, options)
                    .setTask(request)
                    .start();
        } else {
            if (!idleTasks.isEmpty()) {
                enqueueTask(context, flag, options, request);
            } else {
                createTask(context, flag, options, request);
            }
        }
    }

    public DownloadController3 findTask(String key) {
        if (tasksByKey == null || tasksByKey.size() == 0) {
            return null;
        }
        DownloadTaskController t = tasksByKey.get(key);
        if (t == null || !(t instanceof DownloadController3)) {
            return null;
        }
        return (DownloadController3) t;
    }

    private void enqueueTask(Context context, int flag, DownloadOptions options, DownloadRequest request) {
        if (idleTasks.isEmpty()) {
            createTask(context, flag, options, request);
            return;
        }
        DownloadTaskController taskController = idleTasks.get(0);
        idleTasks.remove(0);
        taskController
                .setContext(context)
                .setOption(flag, options)
                .setTask(request)
                .start();
        tasksByKey.put(request.getKey(), taskController);
    }

    private void createTask(Context context, int flag, DownloadOptions options, DownloadRequest request) {
        if (request == null) {
            return;
        }
        DownloadController3 task = new DownloadController3();
        task.setContext(context)
                .setOption(flag, options)
                .setTask(request)
                .start();
        tasksByKey.put(request.getKey(), task);
    }

    @Override
    public void setTaskState(String key, int flag) {
        DownloadTaskController controller = tasksByKey.get(key);
        if (controller != null) {
            if (controller.checkFlag(flag)) {
                idleTasks.add(controller);
                tasksByKey.remove(key);
            }
            trimIdleTasks();
        }
    }

    @Override
    public void setTaskFlag(String key, boolean enabled) {
        DownloadTaskController t = tasksByKey.get(key);
        if (t != null) {
            t.setEnabled(enabled);
        }
    }

    @Override
    public void setTaskProgress(String key, long progress, int def) {
        updateProgressWithListener(key, progress, def, null);
    }

    public void updateProgressWithListener(String key, long progress, int def, AdEvent2 info) {
        setTaskDetails(key, progress, def, info, null);
    }

    @Override
    public void setTaskDetails(String key, long progress, int def, AdEvent2 info, ConfigProvider2 options) {
        DownloadTaskController controller = tasksByKey.get(key);
        if (controller != null) {
            controller
                    .setInfo(info)
                    .setSettings(options)
                    .updateProgress(progress, def);
        }
    }

    @Override
    public void handleTaskEvent(DownloadListener2 listener) {
        listeners.add(listener);
    }

    public void resumeTask(String key) {
        DownloadTaskController t = tasksByKey.get(key);
        if (t != null) {
            t.start();
        }
    }

    private void trimIdleTasks() {
        long now = System.currentTimeMillis();
        if (now - lastTrimTime < 120000L) {
            return;
        }
        lastTrimTime = now;
        if (!idleTasks.isEmpty()) {
            removeIdleWaiting();
        }
    }

    private void removeIdleWaiting() {
        long now = System.currentTimeMillis();
        List<DownloadTaskController> expiredTasks = new ArrayList<>();
        for (DownloadTaskController task : idleTasks) {
            if (task.isRunning()) {
                // Do nothing
            } else if (now - task.getDuration() > 600000L) {
                // 如果待机任务超过10分钟，就移除
                expiredTasks.add(task);
            }
        }
        if (!expiredTasks.isEmpty()) {
            idleTasks.removeAll(expiredTasks);
        }

    }

    public void notifyTaskStart(DownloadRequest req, @Nullable ConfigProvider2 config, @Nullable AdEvent2 info) {
        for (DownloadListener2 l : listeners) {
            l.notifyTaskStart(req, config, info);
        }
    }

    public void notifyTaskError(c info, a e, String log) {
        for (DownloadListener2 l : listeners) {
            l.notifyTaskError(info, e, log);
        }
    }

    public void notifyTaskSuccess(c info, String log) {
        for (DownloadListener2 l : listeners) {
            l.notifyTaskSuccess(info, log);
        }
    }

    public void notifyTaskRetry(c info, String log) {
        for (DownloadListener2 l : listeners) {
            l.notifyTaskRetry(info, log);
        }
    }

    public void notifyTaskProgress(c info) {
        for (DownloadListener2 l : listeners) {
            l.notifyTaskProgress(info);
        }
    }
}
