/*
 * Base for operators that sit between an upstream and a downstream subscriber and can also act as
 * a fusable queue for that downstream. onSubscribe keeps the upstream and remembers it as a queue
 * when it offers fusion. It then runs the beforeDownstream hook, hands itself to the downstream
 * and runs afterDownstream. Terminal signals pass through the done flag, so each reaches the
 * downstream once. request, cancel, isEmpty and clear delegate upstream, while subclasses provide
 * poll and may call establishFusion and fail.
 */
package to.jp.df.download;

import org.reactivestreams.Subscription;

import io.reactivex.exceptions.Exceptions;
import io.reactivex.plugins.RxJavaPlugins;
import org.reactivestreams.Subscriber;
import io.reactivex.internal.fuseable.QueueSubscription;
import io.reactivex.internal.subscriptions.SubscriptionHelper;

public abstract class BasicFuseableSubscriber<T, R> implements Subscriber<T>, QueueSubscription<R> {
    protected final Subscriber<? super R> actual;

    protected QueueSubscription<T> qs;
    protected Subscription upstream;

    protected boolean done;

    protected int sourceMode;

    public BasicFuseableSubscriber(final Subscriber<? super R> downstream) {
       actual = downstream;
    }

    @Override
    public final void onSubscribe(final Subscription s) {
        // SubscriptionHelper.validate rejects a null subscription, or a second one while upstream
        // is already set, so the hooks and the downstream onSubscribe run at most once.
        if (SubscriptionHelper.validate(upstream, s)) {
            upstream = s;
            if (s instanceof QueueSubscription) {
                this.qs = (QueueSubscription<T>) s;
            }

            // A subclass returning false here keeps the downstream from receiving onSubscribe at
            // all.
            if (beforeDownstream()) {

                actual.onSubscribe(this);

                afterDownstream();
            }
        }
    }

    protected boolean beforeDownstream() {
        return true;
    }

    protected void afterDownstream() {
        //no op by default
    }

    @Override
    public void onError(final Throwable t) {
        // A second terminal signal would break the downstream's contract, so a late error goes to
        // the global RxJava error handler instead.
        if (done) {
            RxJavaPlugins.onError(t);
            return;
        }
        done = true;
        actual.onError(t);
    }

    protected final void fail(final Throwable t) {
        Exceptions.throwIfFatal(t);
        // Upstream is cancelled before the error is signalled, so no further items arrive after
        // the terminal event.
        upstream.cancel();
        onError(t);
    }

    @Override
    public void onComplete() {
        if (done) {
            return;
        }
        done = true;
        actual.onComplete();
    }

    /**
     * Asks the upstream queue for the requested mode and returns what it granted, or 0 when the
     * upstream cannot fuse. A granted non-zero mode is kept in sourceMode for subclasses to read.
     */
    protected final int establishFusion(final int mode) {
        final QueueSubscription<T> qs = this.qs;
        if (qs != null) {
            // fusion is not passed on when bit 4 of the mode is set
            if ((mode & 4) == 0) {
                final int m = qs.requestFusion(mode);
                if (m != 0) {
                    sourceMode = m;
                }
                return m;
            }
        }
        return 0;
    }

    @Override
    public void request(final long n) {
        upstream.request(n);
    }

    @Override
    public void cancel() {
        upstream.cancel();
    }

    /**
     * qs is set only when upstream is a QueueSubscription, so callers rely on fusion having been
     * established before using this.
     */
    @Override
    public boolean isEmpty() {
        return qs.isEmpty();
    }

    @Override
    public void clear() {
        qs.clear();
    }

    @Override
    public final boolean offer(final R value) {
        // The downstream may only poll from this queue; offering into it is rejected with an
        // exception.
        throw new UnsupportedOperationException(StringDecoder.decode(""));
    }
}
