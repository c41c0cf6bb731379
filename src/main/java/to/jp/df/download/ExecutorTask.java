package to.jp.df.download;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

import io.reactivex.disposables.Disposable;
import io.reactivex.plugins.RxJavaPlugins;

/** A periodic task with no delay between runs: each run submits the next one to the executor. */
final class ExecutorTask implements Callable<Void>, Disposable {
    private final Runnable task;
    private final ExecutorService executor;
    private final AtomicBoolean disposed = new AtomicBoolean();
    private volatile Future<?> future;

    ExecutorTask(Runnable task, ExecutorService executor) {
        this.task = task;
        this.executor = executor;
    }

    @Override
    public Void call() {
        if (disposed.get()) {
            return null;
        }
        try {
            task.run();
            if (!disposed.get()) {
                setFuture(executor.submit(this));
            }
        } catch (Throwable ex) {
            RxJavaPlugins.onError(ex);
        }
        return null;
    }

    void setFuture(Future<?> next) {
        future = next;
        if (disposed.get()) {
            next.cancel(false);
        }
    }

    @Override
    public void dispose() {
        if (disposed.compareAndSet(false, true)) {
            Future<?> current = future;
            if (current != null) {
                current.cancel(false);
            }
        }
    }

    @Override
    public boolean isDisposed() {
        return disposed.get();
    }
}
