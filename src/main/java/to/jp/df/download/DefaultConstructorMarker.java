package to.jp.df.download;

/** Marks the synthetic constructors that fill in default arguments (Kotlin's DefaultConstructorMarker). */
public final class DefaultConstructorMarker {
    private DefaultConstructorMarker() {
    }
}
