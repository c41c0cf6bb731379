/*
 * Mutable box for one optional value, so code can pass a settable reference.
 */
package to.jp.df.download;

import androidx.annotation.Nullable;

final class Holder<T> {
    @Nullable
    T value;
}
