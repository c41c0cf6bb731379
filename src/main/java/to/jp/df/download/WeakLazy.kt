package to.jp.df.download

import java.lang.ref.WeakReference
import kotlin.reflect.KProperty

/**
 * Property delegate that calls the producer once and keeps its value only weakly, so reads may
 * return null after garbage collection.
 */
class WeakLazy<T>(producer: () -> T?) {
    private var ref = WeakReference(producer())

    constructor() : this({ null })

    operator fun getValue(thisRef: Any?, property: KProperty<*>): T? {
        return ref.get()
    }
}
