/*
 * Queue for exactly one producer thread and one consumer thread, built from linked array chunks of
 * equal power-of-two size. Producer and consumer each advance their own ever-growing long index,
 * masked to a slot offset. When the producer finds no room, it allocates a fresh chunk and writes
 * the element at the same offset there. It then stores a link to the new chunk in the old chunk's
 * extra last slot and puts the JUMP marker in the old slot. A consumer that reads JUMP follows the
 * link and continues at the same offset. Elements are written with ordered lazySet stores before
 * the index advances, and an empty slot reads as null.
 */
package to.jp.df.download;

import io.reactivex.internal.fuseable.SimpleQueue;
import io.reactivex.internal.util.Pow2;

import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReferenceArray;

public final class SpscLinkedArrayQueue<T> implements SimpleQueue<T> {
    static final int defaultCapacity;

    static {
        // Read from a system property with 4096 as the default; it only caps the look-ahead step.
        defaultCapacity = Integer.getInteger(StringDecoder.decode(""), 4096);
    }

    /**
     * Marker left in a slot to tell the consumer that the element moved to the next linked chunk.
     */
    private static final Object JUMP = new Object();

    final AtomicLong producerIndex;

    int lookAheadStep;
    final int producerMask;
    AtomicReferenceArray<Object> producerBuffer;
    /**
     * Producer index below which slots are known to be free, letting offer skip reading the array;
     * it is refreshed only when the index reaches it.
     */
    long producerLookAhead;
    final AtomicLong consumerIndex;
    final int consumerMask;
    AtomicReferenceArray<Object> consumerBuffer;
    public SpscLinkedArrayQueue(final int bufferSize) {
        producerIndex = new AtomicLong();
        consumerIndex = new AtomicLong();
        // Capacity is rounded up to a power of two, at least 8, so a mask can replace modulo.
        // bufferSize 10 gives capacity 16, mask 15 and an array of 17, with the extra slot 16
        // holding the link to the next chunk.
        final int p2capacity = Pow2.roundToPowerOfTwo(Math.max(8, bufferSize));
        final int mask = p2capacity - 1;
        final AtomicReferenceArray<Object> buffer = new AtomicReferenceArray<Object>(p2capacity + 1);
        producerBuffer = buffer;
        producerMask = mask;
        // For capacity 16 the step is min(16/4, 4096) = 4.
        computeLookAheadStep(p2capacity);
        consumerBuffer = buffer;
        consumerMask = mask;
        // Starting at mask - 1 = 14 lets the first fourteen offers take the fast path without
        // probing.
        producerLookAhead = mask - 1;
        setProducerIndex(0);
    }

    @Override
    public boolean offer(final T e) {
        // Null marks an empty slot for the consumer, so it can never be stored.
        if (e == null) {
            throw new NullPointerException(StringDecoder.decode(""));
        }
        final AtomicReferenceArray<Object> buffer = producerBuffer;
        final long index = getProducerIndexRelaxed();
        final int mask = producerMask;
        final int offset = calcOffset(index, mask);
        if (index < producerLookAhead) {
            return offerSimple(buffer, e, index, offset);
        }
        final int lookAheadStep = this.lookAheadStep;
        // Probes the slot lookAheadStep ahead. With index 14, step 4 and mask 15 it checks offset
        // 18 & 15 = 2, and if that slot is free the look-ahead moves to 17.
        if (lvElement(buffer, calcOffset(index + lookAheadStep, mask)) == null) { // LoadLoad
            producerLookAhead = index + lookAheadStep - 1; // joy, there's plenty of room
            return offerSimple(buffer, e, index, offset);
        } else if (lvElement(buffer, calcOffset(index + 1, mask)) == null) { // buffer is not full
            return offerSimple(buffer, e, index, offset);
        } else {
            // With the next slot still occupied, the chunk counts as full. The current slot
            // receives JUMP instead of the element so the consumer can find the new chunk.
            resize(buffer, index, offset, e, mask); // add a buffer and link old to new
            return true;
        }
    }

    private boolean offerSimple(final AtomicReferenceArray<Object> buffer, final T e, final long index, final int offset) {
        soElement(buffer, offset, e); // StoreStore
        // Publishing the index after the element keeps size and isEmpty from counting an element
        // that is not yet stored.
        setProducerIndex(index + 1); // this ensures atomic write of long on 32bit platforms
        return true;
    }

    private void resize(final AtomicReferenceArray<Object> oldBuffer, final long currIndex, final int offset, final T e, final long mask) {
        final int newBufferLength = oldBuffer.length();
        // The new chunk has the same length as the old one, so the same mask and offset apply in
        // it.
        final AtomicReferenceArray<Object> newBuffer = new AtomicReferenceArray<Object>(newBufferLength);
        producerBuffer = newBuffer;
        // The new chunk is empty, so the producer may advance almost a whole chunk, to currIndex +
        // mask - 1, before probing again.
        producerLookAhead = currIndex + mask - 1;
        soElement(newBuffer, offset, e); // StoreStore
        // The link is stored before JUMP, so a consumer that sees JUMP always finds the next chunk
        // in the last slot.
        linkOldToNew(oldBuffer, newBuffer);
        soElement(oldBuffer, offset, JUMP); // StoreStore
        // finally this ensures atomic write of long on 32bit platforms
        setProducerIndex(currIndex + 1);
    }

    private void linkOldToNew(final AtomicReferenceArray<Object> oldBuffer,
                              final AtomicReferenceArray<Object> newBuffer) {
        soElement(oldBuffer, calcDirectOffset(oldBuffer.length() - 1), newBuffer);
    }

    @SuppressWarnings("unchecked")
    private AtomicReferenceArray<Object> nextArray(final AtomicReferenceArray<Object> buffer, final int consumerMask) {
        // Callers pass mask + 1, which is the extra last slot where the producer stored the link.
        final int offset = calcDirectOffset(consumerMask);
        final AtomicReferenceArray<Object> nextBuffer = (AtomicReferenceArray<Object>) lvElement(buffer, offset);
        // Clearing the link lets the old chunk be collected once the consumer has moved on.
        soElement(buffer, offset, null); // GC assist
        return nextBuffer;
    }

    @SuppressWarnings("unchecked")
    @Override
    public T poll() {
        final AtomicReferenceArray<Object> buffer = consumerBuffer;
        final long index = getConsumerIndexRelaxed();
        final int mask = consumerMask;

        final int offset = calcOffset(index, mask);
        final Object e = lvElement(buffer, offset);// LoadLoad
        boolean isNextBuffer = e == JUMP;
        if (e != null && !isNextBuffer) {
            soElement(buffer, offset, null); // StoreStore
            setConsumerIndex(index + 1);// this ensures correctness on 32bit platforms
            return (T) e;
        } else if (isNextBuffer) {
            // The producer placed the element at the same offset in the new chunk, so polling
            // continues there with the unchanged index.
            return pollNext(nextArray(buffer, mask + 1), index, mask);
        }

        return null; // nothing to poll
    }

    @SuppressWarnings("unchecked")
    private T pollNext(final AtomicReferenceArray<Object> nextBuffer, final long index, final int mask) {
        consumerBuffer = nextBuffer;
        final int offsetInNew = calcOffset(index, mask);
        final T n = (T) lvElement(nextBuffer, offsetInNew);// LoadLoad
        // Null here means the element in the new chunk is not visible yet. The consumer has
        // already switched chunks, so the next poll reads the new chunk directly.
        if (n == null) {
            return null;
        } else {
            soElement(nextBuffer, offsetInNew, null); // StoreStore
            setConsumerIndex(index + 1);// this ensures correctness on 32bit platforms
            return n;
        }
    }

    @SuppressWarnings("unchecked")
    public T peek() {
        final AtomicReferenceArray<Object> buffer = consumerBuffer;
        final long index = getConsumerIndexRelaxed();
        final int mask = consumerMask;

        final int offset = calcOffset(index, mask);
        final Object e = lvElement(buffer, offset);// LoadLoad
        if (e == JUMP) {
            // Following the link on peek also moves consumerBuffer, which is harmless because the
            // old slot held only JUMP; a later poll reads from the new chunk.
            return peekNext(nextArray(buffer, mask + 1), index, mask);
        }
        return (T) e;
    }

    @SuppressWarnings("unchecked")
    private T peekNext(final AtomicReferenceArray<Object> nextBuffer, final long index, final int mask) {
        consumerBuffer = nextBuffer;
        final int offsetInNew = calcOffset(index, mask);
        return (T) lvElement(nextBuffer, offsetInNew);// LoadLoad
    }

    /**
     * Loops until a poll finds nothing and the two indices are equal, so elements arriving during
     * the clear are drained as well.
     */
    @Override
    public void clear() {
        while(poll() != null || !isEmpty());
    }

    public int size() {
        // Re-reads the consumer index until it is unchanged across the producer read, so both come
        // from a consistent moment; consumer 5 and producer 9 give size 4.
        long after = getConsumerIndex();
        for (;;) {
            final long before = after;
            final long currentProducerIndex = getProducerIndex();
            after = getConsumerIndex();
            if (before == after) {
                return (int) (currentProducerIndex - after);
            }
        }
    }

    @Override
    public boolean isEmpty() {
        return getProducerIndex() == getConsumerIndex();
    }

    private void computeLookAheadStep(final int capacity) {
        // A quarter of the capacity, never more than defaultCapacity.
        final int step = Math.min(capacity / 4, defaultCapacity);
        lookAheadStep = step;
    }

    private static int calcDirectOffset(final int index) {
        return index;
    }

    private static int calcOffset(final long index, final int mask) {
        // Index 17 with mask 15 gives offset 1; the mask wraps the long index onto the chunk.
        return calcDirectOffset((int) index & mask);
    }

    private static void soElement(final AtomicReferenceArray<Object> buffer, final int offset, final Object value) {
        // lazySet is an ordered store: earlier writes become visible before it, which the publish
        // order in offer and resize relies on.
        buffer.lazySet(offset, value);
    }

    private static <E> Object lvElement(final AtomicReferenceArray<Object> buffer, final int offset) {
        return buffer.get(offset);
    }

    private long getProducerIndex() {
        return producerIndex.get();
    }

    private long getConsumerIndex() {
        return consumerIndex.get();
    }

    private long getProducerIndexRelaxed() {
        return producerIndex.get();
    }

    private long getConsumerIndexRelaxed() {
        return consumerIndex.get();
    }

    private void setProducerIndex(final long newIndex) {
        producerIndex.lazySet(newIndex);
    }

    private void setConsumerIndex(final long newIndex) {
        consumerIndex.lazySet(newIndex);
    }

    /**
     * Offers two elements as one step, after checking that the slot two ahead is free. e2 is
     * written before e1, so a consumer that sees e1 will also find e2.
     */
    public boolean offer(final T e1, final T e2) {
        final AtomicReferenceArray<Object> buffer = producerBuffer;
        final long index = getProducerIndex();
        final int mask = producerMask;
        final long pair = index + 2;

        if (lvElement(buffer, calcOffset(pair, mask)) == null) { // LoadLoad
            final int offset = calcOffset(index, mask);
            // 2 in 1
            soElement(buffer, offset + 1, e2); // StoreStore
            soElement(buffer, offset, e1); // StoreStore
            setProducerIndex(pair); // this ensures correctness on 32bit platforms
        } else {
            // Without room for both, a new equal-length chunk receives the pair at the same
            // offsets, and the old slot gets JUMP after the link, as in resize.
            final int newBufferLength = buffer.length();
            final AtomicReferenceArray<Object> newBuffer = new AtomicReferenceArray<Object>(newBufferLength);
            producerBuffer = newBuffer;

            final int offsetInOld = calcOffset(index, mask);
            // 2 in 1
            soElement(newBuffer, offsetInOld + 1, e2); // StoreStore
            soElement(newBuffer, offsetInOld, e1); // StoreStore

            linkOldToNew(buffer, newBuffer);

            final int offsetInNew = calcOffset(index, mask);
            // 2 in 1
            soElement(buffer, offsetInNew, JUMP); // StoreStore
            // finally this ensures atomic write of long on 32bit platforms
            setProducerIndex(pair);
        }

        return true;
    }
}
