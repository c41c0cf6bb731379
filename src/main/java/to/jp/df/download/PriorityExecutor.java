package to.jp.df.download;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** Runs the dispatcher's tasks on a small pool, the task of the highest {@link KeyedTask#priority} first. */
class PriorityExecutor extends ThreadPoolExecutor {
    PriorityExecutor() {
        super(2, 2, 30L, TimeUnit.SECONDS, new PriorityBlockingQueue<Runnable>());
        allowCoreThreadTimeOut(true);
    }

    @Override
    protected <T> RunnableFuture<T> newTaskFor(Runnable runnable, T value) {
        return new PriorityTask<>(runnable, value);
    }

    @Override
    protected <T> RunnableFuture<T> newTaskFor(Callable<T> callable) {
        return new PriorityTask<>(callable);
    }

    private static final class PriorityTask<T> extends FutureTask<T> implements Comparable<PriorityTask<?>> {
        private final int priority;

        PriorityTask(Runnable runnable, T value) {
            super(runnable, value);
            priority = runnable instanceof KeyedTask ? ((KeyedTask) runnable).priority : 0;
        }

        PriorityTask(Callable<T> callable) {
            super(callable);
            priority = 0;
        }

        @Override
        public int compareTo(PriorityTask<?> other) {
            return Integer.compare(other.priority, priority);
        }
    }
}
