/*
 * Acts as a process-wide event bus. post pushes events into a serialized ReplaySubject, which
 * callers reach through events, so a new subscriber first receives every event posted earlier.
 * register and unregister keep each subscriber's Disposables in one gcb holder, stored in a lazily
 * created map keyed by the subscriber object.
 */
package to.jp.df.download

import io.reactivex.disposables.Disposable

import android.util.Log

import io.reactivex.subjects.ReplaySubject

import io.reactivex.subjects.Subject

object EventBus {

    private val tag = EventBus::class.java.simpleName

    private val listenersLazy = LazyFactory.create {
        HashMap<Any, gcb>()
    }

    private val listeners: HashMap<Any, gcb>
        get() = listenersLazy.value

    val events: Subject<Any> = ReplaySubject.create<Any>().toSerialized()

    /** The bus, as its callers name it (EventBus.instance). */
    @JvmField
    val instance: EventBus = this

    fun events(): Subject<Any> {
        return events
    }

    fun post(event: Any) {
        events.onNext(event)
    }

    /**
     * Reuses the subscriber's existing holder or creates a new one, then stores it back under the
     * same key.
     */
    fun register(subscriber: Any, disposable: Disposable) {
        var disposables = listeners[subscriber]
        if (null == disposables) {
            disposables = gcb()
        }

        disposables.fff(disposable)
        listeners[subscriber] = disposables
    }

    fun unregister(subscriber: Any) {
        val disposable = listeners[subscriber]
        // An unknown or already removed subscriber only produces a warning.
        if (null == disposable) {
            Log.w(tag, StringDecoder.decode(""))
            return
        }

        disposable.fff()
        listeners.remove(subscriber)

    }

}
