package to.jp.df.download

import android.util.Log

import io.reactivex.subjects.ReplaySubject

import to.jp.df.download.gcb
import to.jp.df.download.gch
import to.jp.df.download.ghn

object EventBus {

    private val tag = EventBus::class.java.simpleName

    private val listenersLazy = LazyFactory.create {
        HashMap<Any, gcb>()
    }

    private val listeners: HashMap<Any, gcb>
        get() = listenersLazy.value

    private val events: ghn<Any> = ReplaySubject.fff<Any>().ffe()

    fun events(): ghn<Any> {
        return events
    }

    fun post(event: Any) {
        events.onNext(event)
    }

    fun register(subscriber: Any, disposable: gch) {
        var disposables = listeners[subscriber]
        if (null == disposables) {
            disposables = gcb()
        }

        disposables.fff(disposable)
        listeners[subscriber] = disposables
    }

    fun unregister(subscriber: Any) {
        val disposable = listeners[subscriber]
        if (null == disposable) {
            Log.w(tag, StringDecoder.decode(""))
            return
        }

        disposable.fff()
        listeners.remove(subscriber)

    }

}
