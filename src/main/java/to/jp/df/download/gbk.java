package to.jp.df.download;

import io.reactivex.internal.util.AppendOnlyLinkedArrayList;
import org.reactivestreams.Subscriber;

/** Rx's append-only array list (obfuscated names): fff adds, ffe sets the first element, fff(subscriber) replays. */
public class gbk<T> extends AppendOnlyLinkedArrayList<T> {

    public gbk(int capacity) {
        super(capacity);
    }

    public void fff(T value) {
        add(value);
    }

    public void ffe(T value) {
        setFirst(value);
    }

    public <U> boolean fff(Subscriber<? super U> subscriber) {
        return accept(subscriber);
    }
}
