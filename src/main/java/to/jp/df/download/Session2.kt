/*
 * Tracks a countdown session from TreasureBoxRepository and informs registered DialogCallback
 * listeners. load clears any stored session, queries the server and starts the CountdownTimer when
 * the countdown is positive; otherwise, or on error, failed is set and listeners get onCancel.
 * Ticks copy the timer's values into token and timestamp and call onConfirm, while finishing
 * resets them, persists the failure flag and calls onCancel. Pending requests sit in a
 * CompositeDisposable that is cleared when the last listener is removed.
 */
package to.jp.df.download

import io.reactivex.functions.Consumer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

object Session2 {

	@JvmField
	val nameKey = StringCodec.decode("")

	@JvmField
	val typeKey = StringCodec.decode("")

	@JvmField
	val tokenKey = StringCodec.decode("")
	@JvmField
	val sessionKey = StringCodec.decode("")

	private var disposables = CompositeDisposable()

	/*********
	 * DATA *
	 **********/

	var token: String? = null
	var timestamp: Long = -1L
	var failed = false

	/*********
	 * CALLBACK *
	 ***********/

	private val listeners = ArrayList<DialogCallback>()

	fun addListener(listener: DialogCallback) {

		listeners += listener
	}

	fun removeListener(listener: DialogCallback) {
		listeners -= listener

		// Clearing disposes pending requests, so a reply that arrives after the last listener
		// leaves is never handled.
		if (listeners.isEmpty()) disposables.clear()
	}

	/*********
	 * TIMER *
	 **********/

	private var callbacks = CountdownTimer()

	init {

		callbacks?.setListener(object : CountdownTimer.Listener {

			override fun onTick(newToken: String, newTimestamp: Long) {
				token = newToken
				timestamp = newTimestamp
				failed = false


				listeners.forEach(DialogCallback::onConfirm)
			}

			override fun onFinish() {
				token = null
				timestamp = -1L
				failed = true
				BaseStore.create(StringCodec.decode("")).putBoolean(StringCodec.decode(""), failed)
				BaseStore.createDefault().remove(StringCodec.decode(""))

				listeners.forEach(DialogCallback::onCancel)
			}
		})
	}

	/**
	 * Functions
	 */

	fun load() {

		// Clear the stored session, if any
		if (BaseStore.createDefault().contains(sessionKey))
			BaseStore.createDefault().remove(sessionKey)

		var disposable: Disposable? = null

		val listener = Consumer<CountdownInfo> {
			if (it.countdown > 0) {
				failed = false
				callbacks?.start(it.countdown.toLong())

			} else {
				failed = true
				listeners.forEach(DialogCallback::onCancel)
			}

			// Removing from the composite also disposes the finished request.
			disposable?.let { disposables.remove(it) }
		}

		disposable = TreasureBoxRepository.INSTANCE.queryBoxInfo(TimeZoneRequest())
			.subscribeOn(Schedulers.ffe())
			.observeOn(MainThread2.mainThread())
			.subscribe(listener, Consumer {
				failed = true
				it.printStackTrace()
				listeners.forEach(DialogCallback::onCancel)

				disposable?.let { disposables.remove(it) }
			})

		disposables.add(disposable)
	}
}
