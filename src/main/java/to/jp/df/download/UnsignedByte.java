/*
 * Boxes a byte that is read as an unsigned value from 0 to 255. Comparison and the text form mask
 * the byte with 0xff, while equality and hashing use the raw bits, which agree with each other.
 * The static _impl methods do the work on a bare byte, and the instance methods pass them the
 * stored value.
 */
package to.jp.df.download;

public final class UnsignedByte implements Comparable {
    public static final Companion Companion = new Companion(null);
    private final byte value;

    private int compareValue(byte other) {
        return compareBytes_impl(this.value, other);
    }

    @Override
    public boolean equals(Object other) {
        return equals_impl(this.value, other);
    }

    @Override
    public int hashCode() {
        return hashCode_impl(this.value);
    }

    @Override
    public String toString() {
        return toString_impl(this.value);
    }

    private UnsignedByte(byte value) {
        this.value = value;
    }

    @Override
    public int compareTo(Object other) {
        // Throws ClassCastException if other is not an UnsignedByte.
        return this.compareValue(((UnsignedByte) other).getValue());
    }

    private static int compareBytes_impl(byte v, byte v1) {
        // Masking before comparing maps byte -1 (0xff) to 255, so it sorts above byte 1 instead of
        // below it.
        return Checks.compareInts(v & 0xff, v1 & 0xff);
    }

    public static String toString_impl(byte v) {
        // For byte -128 this gives "128", not "-128".
        return String.valueOf(v & 0xff);
    }

    public static int hashCode_impl(byte v) {
        // The signed value is returned, for example -1 for 0xff. Equal bytes still hash alike,
        // which is all that equals needs.
        return v;
    }

    public static byte constructor_impl(byte v) {
        return v;
    }

    public static boolean equals_impl(byte v, Object other) {
        return other instanceof UnsignedByte && v == ((UnsignedByte) other).getValue();
    }

    public static final UnsignedByte box_impl(byte v) {
        return new UnsignedByte(v);
    }

    public final byte getValue() {
        return this.value;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(ConstructorMarker marker) {
            this();
        }
    }
}
