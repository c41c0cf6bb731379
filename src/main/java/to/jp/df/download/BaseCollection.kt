/*
 * Gives MutableCollection a read-only base. Subclasses supply elementCount and an iterator, and
 * size, isEmpty, contains, containsAll and toString are built on those by linear scans. Every
 * mutating method throws UnsupportedOperationException, so a subclass cannot be changed unless it
 * overrides them.
 */
package to.jp.df.download

abstract class BaseCollection<E> protected constructor() : MutableCollection<E> {

    abstract fun elementCount(): Int
    override val size: Int get() = elementCount()

    /**
     * Compares with ==, so a null element matches null; each call is O(n), which makes containsAll
     * O(n·m).
     */
    override fun contains(element: E): Boolean {
        if (this is Collection<*> && (this as Collection<*>).isEmpty()) return false
        for (e in this) {
            if (e == element) return true
        }
        return false
    }

    override fun containsAll(elements: Collection<E>): Boolean {
        if (elements.isEmpty()) return true
        for (e in elements) {
            if (!contains(e)) return false
        }
        return true
    }

    override fun isEmpty() = size == 0

    override fun toString() = joinToString(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")) {
        // If the collection contains itself, a decoded placeholder is printed in its place, which
        // stops toString from recursing forever.
        if (it === this) StringDecoder.decode("") else it.toString()
    }

    override fun add(element: E): Boolean { throw UnsupportedOperationException(StringDecoder.decode("")) }
    override fun addAll(elements: Collection<E>): Boolean { throw UnsupportedOperationException(StringDecoder.decode("")) }
    override fun clear() { throw UnsupportedOperationException(StringDecoder.decode("")) }
    override fun remove(element: E): Boolean { throw UnsupportedOperationException(StringDecoder.decode("")) }
    override fun removeAll(elements: Collection<E>): Boolean { throw UnsupportedOperationException(StringDecoder.decode("")) }
    override fun retainAll(elements: Collection<E>): Boolean { throw UnsupportedOperationException(StringDecoder.decode("")) }
}
