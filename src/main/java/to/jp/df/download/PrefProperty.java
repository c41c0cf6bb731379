package to.jp.df.download;

import kotlin.properties.ReadWriteProperty;

/**
 * A SharedPreferences-backed property delegate (getValue / setValue of Kotlin's ReadWriteProperty).
 */
public interface PrefProperty<R, T> extends ReadWriteProperty<R, T> {
}
