package to.jp.df.download;

/** Marks the synthetic constructors that fill in default arguments (Kotlin's DefaultConstructorMarker). */
public final class mcn {
    private mcn() {
    }
}
