package to.jp.df.download;

/** A boxed unsigned int (Kotlin's UInt): the value is kept in an int. */
public final class UnsignedInt {
    private final int data;

    private UnsignedInt(int data) {
        this.data = data;
    }

    public static int constructor_impl(int data) {
        return data;
    }

    public static UnsignedInt box_impl(int data) {
        return new UnsignedInt(data);
    }

    public final int unbox_impl() {
        return data;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof UnsignedInt && ((UnsignedInt) other).data == data;
    }

    @Override
    public int hashCode() {
        return data;
    }

    @Override
    public String toString() {
        return String.valueOf(data & 0xFFFFFFFFL);
    }
}
