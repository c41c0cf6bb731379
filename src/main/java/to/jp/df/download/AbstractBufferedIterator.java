/*
 * Adapts a compute-one-value-at-a-time callback to the Iterator contract. Subclasses implement
 * computeNext, which must end by calling setNext with a value or done when nothing remains.
 * hasNext runs computeNext only when no value is buffered. next hands out the buffered value and
 * marks the buffer empty, so the following hasNext computes again.
 */
package to.jp.df.download;

import kotlin.jvm.internal.markers.KMappedMarker;

import java.util.Iterator;
import java.util.NoSuchElementException;

public abstract class AbstractBufferedIterator<T> implements Iterator<T>, KMappedMarker {
    private T nextValue;
    private enum State { Ready, NotReady, Done, Failed }

    private State state = State.NotReady;

    @Override
    public boolean hasNext() {
        if (this.state == State.Failed) {
            throw new IllegalArgumentException(StringDecoder.decode(""));
        }
        switch (this.state) {
            case Done:
                return false;
            case Ready:
                return true;
            default:
                // Repeated hasNext calls without next do not advance, because the first call
                // leaves the state Ready.
                return this.tryComputeNext();
        }
    }

    @Override
    public T next() {
        if (!this.hasNext()) {
            throw new NoSuchElementException();
        }
        this.state = State.NotReady;
        return this.nextValue;
    }

    private final boolean tryComputeNext() {
        // The state is set to Failed first. If computeNext throws, or returns without calling
        // setNext or done, the state stays Failed and every later hasNext throws.
        this.state = State.Failed;
        this.computeNext();
        return this.state == State.Ready;
    }

    protected final void setNext(T next) {
        this.nextValue = next;
        this.state = State.Ready;
    }

    protected final void done() {
        this.state = State.Done;
    }

    protected abstract void computeNext();

    @Override
    public void remove() {
        throw new UnsupportedOperationException(StringDecoder.decode(""));
    }
}
