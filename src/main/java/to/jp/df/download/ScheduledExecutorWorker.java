/*
 * Worker that runs actions on a ScheduledExecutorService obtained from ExecutorFactory for the
 * given thread factory. Actions with no positive delay are submitted at once; the others are
 * scheduled with their delay. Each path decorates the action through RxJavaPlugins.onSchedule and
 * reports a RejectedExecutionException to RxJavaPlugins.onError instead of throwing. The disposed
 * flag stops schedule from accepting work, and dispose or shutdown end the executor, abruptly or
 * gracefully.
 */
package to.jp.df.download;

import io.reactivex.internal.disposables.DisposableContainer;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.EmptyDisposable;
import io.reactivex.internal.schedulers.ScheduledDirectPeriodicTask;
import io.reactivex.internal.schedulers.ScheduledDirectTask;
import io.reactivex.internal.schedulers.ScheduledRunnable;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class ScheduledExecutorWorker extends Scheduler.Worker implements Disposable {

    private final ScheduledExecutorService executor;

    volatile boolean disposed;

    public ScheduledExecutorWorker(ThreadFactory factory) {
        executor = ExecutorFactory.createScheduledExecutor(factory);
    }

    @Override
    public Disposable schedule(Runnable action) {
        // A zero delay makes scheduleActual submit immediately, so the null unit is never read.
        return schedule(action, 0, null);
    }

    @Override
    public Disposable schedule(Runnable action, long delayTime, TimeUnit unit) {
        if (disposed) {
            return EmptyDisposable.INSTANCE;
        }

        return scheduleActual(action, delayTime, unit, null);
    }

    public Disposable scheduleDirect(Runnable decoratedRun, long delayTime, TimeUnit unit) {

        // Wrapping in ScheduledDirectTask lets the returned disposable cancel the future once
        // setFuture attaches it.
        ScheduledDirectTask task = new ScheduledDirectTask(RxJavaPlugins.onSchedule(decoratedRun));

        try {
            Future<?> f;
            if (delayTime <= 0L) {
                f = executor.submit(task);
            } else {
                f = executor.schedule(task, delayTime, unit);
            }
            task.setFuture(f);

            return task;
        } catch (RejectedExecutionException ex) {
            RxJavaPlugins.onError(ex);
            return EmptyDisposable.INSTANCE;
        }
    }

    public Disposable schedulePeriodicDirect(Runnable run, long initialDelay, long period, TimeUnit unit) {
        Runnable decoratedRun = RxJavaPlugins.onSchedule(run);

        // scheduleAtFixedRate rejects a non-positive period with IllegalArgumentException, so that
        // case takes a separate path built on ExecutorTask and the executor.
        if (period <= 0L) {
            ExecutorTask task = new ExecutorTask(decoratedRun, executor);
            try {
                Future<?> future;
                if (initialDelay <= 0L) {
                    future = executor.submit(task);
                } else {
                    future = executor.schedule(task, initialDelay, unit);
                }

                task.setFuture(future);

                return task;
            } catch (RejectedExecutionException e) {
                RxJavaPlugins.onError(e);
                return EmptyDisposable.INSTANCE;
            }
        }

        ScheduledDirectPeriodicTask task = new ScheduledDirectPeriodicTask(decoratedRun);
        try {
            Future<?> f = executor.scheduleAtFixedRate(task, initialDelay, period, unit);

            task.setFuture(f);

            return task;
        } catch (RejectedExecutionException e) {
            RxJavaPlugins.onError(e);
            return EmptyDisposable.INSTANCE;
        }
    }

    public ScheduledRunnable scheduleActual(final Runnable action, long delayTime,
                                            final TimeUnit unit, DisposableContainer parent) {

        Runnable decoratedRun = RxJavaPlugins.onSchedule(action);

        // ScheduledRunnable is both the scheduled task and the disposable handed back, and it
        // carries the parent so it can be tracked there.
        ScheduledRunnable run = new ScheduledRunnable(decoratedRun, parent);
        if (parent != null) {
            // A failed add means the parent container is already disposed, so the runnable is
            // returned without ever being submitted.
            if (!parent.add(run)) {
                return run;
            }
        }

        Future<?> f;
        try {
            if (delayTime <= 0L) {
                // The Callable cast selects submit's Callable overload; ScheduledRunnable
                // implements both Runnable and Callable.
                f = executor.submit((Callable<Object>)run);
            } else {
                f = executor.schedule((Callable<Object>)run, delayTime, unit);
            }
            run.setFuture(f);
        } catch (RejectedExecutionException ex) {
            // Untracking the rejected runnable keeps the parent from holding a task that will
            // never run.
            if (parent != null) {
                parent.remove(run);
            }
            RxJavaPlugins.onError(ex);
        }

        return run;
    }

    @Override
    public void dispose() {
        if (!disposed) {
            disposed = true;
            // shutdownNow interrupts running actions and drops queued ones, unlike shutdown below,
            // which lets already submitted work finish.
            executor.shutdownNow();
        }
    }

    public void shutdown() {
        if (!disposed) {
            disposed = true;
            executor.shutdown();
        }
    }

    @Override
    public boolean isDisposed() {
        return disposed;
    }
}
