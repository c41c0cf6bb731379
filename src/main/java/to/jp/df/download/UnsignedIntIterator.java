package to.jp.df.download;

import java.util.Iterator;

import kotlin.jvm.internal.markers.KMappedMarker;

/** Iterator over unsigned ints (Kotlin's UIntIterator): next() boxes what nextUInt() gives. */
public abstract class UnsignedIntIterator implements Iterator<UnsignedInt>, KMappedMarker {

    @Override
    public final UnsignedInt next() {
        return UnsignedInt.box_impl(nextUInt());
    }

    public abstract int nextUInt();

    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }
}
