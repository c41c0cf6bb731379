/*
 * Presents an int array as a read-only Collection of UnsignedInt values. Each query method passes
 * the bare array to a static _impl method, and iteration wraps each element through
 * UnsignedInt.constructor_impl. Every mutating Collection method throws
 * UnsupportedOperationException, and toArray is handed to CollectionArrays.
 */
package to.jp.df.download;

import kotlin.jvm.internal.markers.KMappedMarker;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.NoSuchElementException;

public final class UnsignedIntArray implements Collection, KMappedMarker {
    /**
     * Backing array, read directly for size, emptiness, membership, equality, hashing and
     * iteration.
     */
    private int[] storage;

    @Override
    public boolean containsAll(Collection elements) {
        return containsAll_impl(this.storage, elements);
    }

    @Override
    public boolean equals(Object other) {
        return equals_impl(this.storage, other);
    }

    public UnsignedIntIterator uintIterator() {
        return iterator_impl(this.storage);
    }

    public int getSize() {
        return size_impl(this.storage);
    }

    public boolean containsUInt(int element) {
        return contains_impl(this.storage, element);
    }

    @Override
    public int hashCode() {
        return hashCode_impl(this.storage);
    }

    @Override
    public boolean isEmpty() {
        return isEmpty_impl(this.storage);
    }

    @Override
    public String toString() {
        return toString_impl(this.storage);
    }

    @Override
    public final boolean contains(Object element) {
        // Only UnsignedInt elements can match. Any other object, including a plain Integer,
        // returns false without searching.
        if (element instanceof UnsignedInt) {
            return this.containsUInt(((UnsignedInt) element).unbox_impl());
        }
        return false;
    }

    @Override
    public Iterator iterator() {
        return (Iterator) this.uintIterator();
    }

    @Override
    public final int size() {
        return this.getSize();
    }

    public static int size_impl(int[] storage) {
        return storage.length;
    }

    public static UnsignedIntIterator iterator_impl(int[] storage) {
        return new Itr(storage);
    }

    public static boolean contains_impl(int[] storage, int element) {
        return UnsignedArrays.contains(storage, element);
    }

    public static boolean containsAll_impl(int[] storage, Collection<UnsignedInt> elements) {
        Checks.checkNotNullParameter(elements, StringDecoder.decode(""));
        // An empty argument is contained vacuously, so the result is true even when storage is
        // empty.
        if (((Collection) elements).isEmpty()) {
            return true;
        }
        for (Object element : elements) {
            // Fails on the first element that is not an UnsignedInt or whose unboxed value is not
            // in storage. For example, storage {1, 2} with elements {2, 5} returns false at 5.
            if (!(element instanceof UnsignedInt && UnsignedArrays.contains(storage, ((UnsignedInt) element).unbox_impl()))) {
                return false;
            }
        }
        return true;
    }

    public static boolean isEmpty_impl(int[] storage) {
        return storage.length == 0;
    }

    public static String toString_impl(int[] storage) {
        // Arrays.toString prints the elements as signed ints, so an element with all bits set
        // appears as -1.
        return StringDecoder.decode("") + Arrays.toString(storage) + StringDecoder.decode("");
    }

    public static boolean equals_impl(int[] storage, Object other) {
        return other instanceof UnsignedIntArray && Checks.areEqual(storage, ((UnsignedIntArray) other).getStorage());
    }

    public static int hashCode_impl(int[] storage) {
        // A null storage hashes to 0. Otherwise Arrays.hashCode gives a content hash, so arrays
        // with the same elements in the same order hash alike.
        return storage != null ? Arrays.hashCode(storage) : 0;
    }

    @Override
    public boolean add(Object element) {
        throw new UnsupportedOperationException(StringDecoder.decode(""));
    }

    @Override
    public boolean addAll(Collection elements) {
        throw new UnsupportedOperationException(StringDecoder.decode(""));
    }

    @Override
    public void clear() {
        throw new UnsupportedOperationException(StringDecoder.decode(""));
    }

    public final int[] getStorage() {
        return this.storage;
    }

    @Override
    public boolean remove(Object element) {
        throw new UnsupportedOperationException(StringDecoder.decode(""));
    }

    @Override
    public boolean removeAll(Collection elements) {
        throw new UnsupportedOperationException(StringDecoder.decode(""));
    }

    @Override
    public boolean retainAll(Collection elements) {
        throw new UnsupportedOperationException(StringDecoder.decode(""));
    }

    @Override
    public Object[] toArray() {
        return CollectionArrays.toArray(this);
    }

    @Override
    public Object[] toArray(Object[] array) {
        return CollectionArrays.toArray(this, array);
    }

    /**
     * Walks the array by index from 0. Both hasNext and nextUInt check the index against the array
     * length, so each iterator makes a single pass and has no reset.
     */
    static final class Itr extends UnsignedIntIterator {
        private int index;
        private final int[] array;

        public Itr(int[] array) {
            Checks.checkNotNullParameter(array, StringDecoder.decode(""));
            this.array = array;
        }

        @Override
        public boolean hasNext() {
            return this.index < this.array.length;
        }

        @Override
        public int nextUInt() {
            int current = this.index;
            int[] array = this.array;
            // Past the end, the exception message is the index that was asked for, for example "3"
            // for a three-element array.
            if (current >= array.length) {
                throw new NoSuchElementException(String.valueOf(current));
            }
            this.index = current + 1;
            return UnsignedInt.constructor_impl(array[current]);
        }
    }
}
