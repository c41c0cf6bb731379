package to.jp.df.download;

import io.reactivex.Flowable;
import io.reactivex.FlowableSubscriber;

import org.reactivestreams.Subscriber;

/** A processor: a Flowable that is also a subscriber; fff subscribes a downstream subscriber. */
public abstract class ghk<T> extends Flowable<T> implements FlowableSubscriber<T> {

    protected abstract void fff(Subscriber<? super T> subscriber);

    @Override
    protected void subscribeActual(Subscriber<? super T> subscriber) {
        fff(subscriber);
    }
}
