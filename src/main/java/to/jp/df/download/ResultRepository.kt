/*
 * Uploads one fight outcome in the background and, back on the main thread, keeps any prize in
 * result and credits it through RewardManager; the analytics event is sent right after the upload
 * starts, without waiting for its reply.
 */
package to.jp.df.download

import io.reactivex.functions.Consumer
import io.reactivex.disposables.Disposable

import com.daltedex.business.bbase
import feka.game.coins.R

object ResultRepository {

	var result: PrizeValue? = null

	fun fetch(request: FighterTriggerRequest, round: Int) {

		var disposable: Disposable? = null

		disposable = FightRepository.uploadFightResult(request)
			.subscribeOn(Schedulers.ffe())
			.observeOn(MainThread2.mainThread())
			.subscribe(Consumer {

				// Only results 0 and 1 are handled; any other value leaves the earlier result in
				// place.
				when (request.result) {
					0 -> result = null
					1 -> {
						result = it
						it.prizeType?.let { type ->
							RewardManager.INSTANCE.addReward(it.prizeValue.toFloat(), type, true)
						}
					}
				}

				disposable?.let { s ->
					if (!s.isDisposed) s.dispose()
				}

			}, Consumer {

				// A failed upload clears any earlier prize before the error toast is shown.
				result = null

				it.printStackTrace()
				ToastHelper.INSTANCE.showToast(bbase.ffc(), bbase.ffc().getString(R.string.network_error_msg))

				disposable?.let { s ->
					if (!s.isDisposed) s.dispose()
				}
			})

		val props = LinkedHashMap<String, Any>()
		// Trigger types matching none of the three keys are logged as -1.
		props[StringCodec.decode("")] = when (request.triggerType) {
			StringCodec.decode("") -> 0
			StringCodec.decode("") -> 1
			StringCodec.decode("") -> 2
			else -> -1
		}
		props[StringCodec.decode("")] = when (request.result) {
			0 -> StringCodec.decode("")
			1 -> StringCodec.decode("")
			else -> ""
		}
		props[StringCodec.decode("")] = round

		AppLogger.instance.report(StringCodec.decode(""), props)
	}
}
