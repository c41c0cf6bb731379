package to.jp.df.download;

import android.annotation.TargetApi;
import android.os.AsyncTask;

/**
 * 异步任务兼容助手，使用下载线程池并发执行任务
 */
public class AsyncTaskCompat {
    static final SerialImpl IMPL;

    /**
     * 使用并发方式执行任务，执行失败时忽略异常
     * @param task 任务
     * @param params 参数
     */
    public static <T> void executeAsync(AsyncTask<T, ?, ?> task, T... params) {
        IMPL.executeAsync(task, params);
    }

    static {
        IMPL = new ParallelImpl();
    }

    /**
     * 串行执行任务
     */
    static class SerialImpl {
        private SerialImpl() {
        }

        // 普通串行执行方法
        public <T> void executeAsync(AsyncTask<T, ?, ?> task, T... params) {
            try {
                //noinspection unchecked
                task.execute(params);
            } catch (Throwable ignored) {
                // Do nothing
            }
        }
    }

    /**
     * 处理android 3.0 以上版本的并发方法
     */
    @TargetApi(11)
    static class ParallelImpl extends SerialImpl {
        private ParallelImpl() {
            super();
        }

        // 并发执行方法
        @Override
        public <T> void executeAsync(AsyncTask<T, ?, ?> task, T... params) {
            try {
                //noinspection unchecked
                task.executeOnExecutor(DownloadExecutor.getInstance().getThreadPool(), params);
            } catch (Throwable ignored) {
                // Do nothing
            }
        }
    }
}
