/*
 * Wraps a processor so its callbacks can be called from several threads without overlapping. ffk
 * marks that some thread is delivering, ffg that a terminal signal was accepted, and ffa holds
 * signals queued meanwhile. These fields change only under the monitor; ffg is also read outside
 * it so late signals are dropped early. A delivering thread hands its signal to the wrapped
 * processor outside the lock, then ffm drains the queue. Subscribers attach to the wrapped
 * processor directly.
 */
package to.jp.df.download;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

import io.reactivex.internal.util.NotificationLite;

// Serializes signals: while one thread is emitting, others queue theirs and ffm() replays them.
final class gha<T> extends ghk<T> {
    final ghk<T> ffe;
    boolean ffk;
    volatile boolean ffg;
    gbk<Object> ffa;

    gha(ghk<T> source) {
        this.ffe = source;
    }

    @Override
    protected void fff(Subscriber<? super T> s) {
        this.ffe.subscribe(s);
    }

    @Override
    public void onSubscribe(Subscription s) {
        // A subscription that arrives after termination is cancelled, and one that arrives while
        // another thread delivers is queued.
        boolean cancel = true;
        if (!this.ffg) {
            synchronized (this) {
                if (!this.ffg) {
                    if (this.ffk) {
                        if (this.ffa == null) {
                            this.ffa = new gbk<>(4);
                        }
                        this.ffa.fff(NotificationLite.subscription(s));
                        return;
                    }
                    cancel = false;
                    this.ffk = true;
                }
            }
        }
        if (cancel) {
            s.cancel();
            return;
        }
        this.ffe.onSubscribe(s);
        ffm();
    }

    @Override
    public void onNext(T t) {
        if (this.ffg) {
            return;
        }
        synchronized (this) {
            if (this.ffg) {
                return;
            }
            // Another thread is delivering, so the value is queued and that thread's ffm passes it
            // on.
            if (this.ffk) {
                if (this.ffa == null) {
                    this.ffa = new gbk<>(4);
                }
                this.ffa.fff(NotificationLite.next(t));
                return;
            }
            this.ffk = true;
        }
        this.ffe.onNext(t);
        ffm();
    }

    @Override
    public void onError(Throwable t) {
        boolean reportError;
        // A second terminal error goes to ghe.fff instead of the wrapped processor, so the wrapped
        // processor receives at most one terminal signal.
        if (this.ffg) {
            ghe.fff(t);
            return;
        }
        synchronized (this) {
            if (this.ffg) {
                reportError = true;
            } else {
                // ffg is set before queuing, so signals that arrive after this error are dropped
                // even while the error waits in the queue.
                this.ffg = true;
                if (this.ffk) {
                    if (this.ffa == null) {
                        this.ffa = new gbk<>(4);
                    }
                    this.ffa.ffe(NotificationLite.error(t));
                    return;
                }
                reportError = false;
                this.ffk = true;
            }
        }
        if (reportError) {
            ghe.fff(t);
        } else {
            this.ffe.onError(t);
        }
    }

    @Override
    public void onComplete() {
        if (this.ffg) {
            return;
        }
        synchronized (this) {
            if (this.ffg) {
                return;
            }
            this.ffg = true;
            if (this.ffk) {
                if (this.ffa == null) {
                    this.ffa = new gbk<>(4);
                }
                this.ffa.fff(NotificationLite.complete());
                return;
            }
            this.ffk = true;
        }
        // No drain follows. The queue was empty when this thread claimed ffk, and with ffg set,
        // later signals are dropped instead of queued.
        this.ffe.onComplete();
    }

    void ffm() {
        while (true) {
            gbk<Object> q;
            synchronized (this) {
                // Taking the whole queue and nulling it under the lock lets other threads start a
                // fresh queue while this one replays outside the lock. The loop repeats until it
                // finds no queue, then clears ffk in that same locked step, so no signal is left
                // stranded.
                q = this.ffa;
                if (q == null) {
                    this.ffk = false;
                    return;
                }
                this.ffa = null;
            }
            q.fff(this.ffe);
        }
    }
}
