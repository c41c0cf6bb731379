/*
 * Exposes one getter, getValue, returning a T; implementers decide how it is produced.
 */
package to.jp.df.download;

public interface LazyValue<T> {
    T getValue();
}
