/*
 * Holds house-level and coin-box state: level, box balance, cap, lastTime and a reward flag
 * persist in the default BaseStore, while the level list and countdown position live in memory.
 * Three loaders query HouseRepository in the background and, on the main thread, update that state
 * and publish ToggleInfo, EnabledMessage or ActiveMessage to observers, carrying success or the
 * error message. A CountdownTimer publishes StatusInfo on each tick, and each finish adds one coin
 * and restarts while the balance is below the cap. loadBalance must fill items before
 * currentReward, the restart or the price deduction can find a level.
 */
package to.jp.df.download

import io.reactivex.functions.Consumer
import io.reactivex.disposables.Disposable

import android.content.Context
import com.daltedex.business.bbase
import java.util.Observable

object RewardStore : Observable() {

	private val countKey = StringCodec.decode("")
	private val lastTimeKey = StringCodec.decode("")
	private val coinsKey = StringCodec.decode("")
	private val limitKey = StringCodec.decode("")
	private val rewardKey = StringCodec.decode("")

	/*********
	 * DATA *
	 **********/

	var position: Int = 0

	/**
	 * Drives position and the coin refills; its listener is attached in init.
	 */
	private var callbacks = CountdownTimer()

	/*********
	 * COIN *
	 **********/

	var items: List<HouseLevelInfo>? = null

	/**
	 * Each of these properties reads or writes BaseStore on every access, with no caching; amounts
	 * default to 0, lastTime to -1 and rewardEnabled to true.
	 */
	var count
		get() = BaseStore.createDefault().get(countKey, 0)
		set(value) = BaseStore.createDefault().put(countKey, value)

	var coins
		get() = BaseStore.createDefault().get(coinsKey, 0)
		set(value) {
			BaseStore.createDefault().put(coinsKey, value)
		}

	var limit
		get() = BaseStore.createDefault().get(limitKey, 0)
		set(value) = BaseStore.createDefault().put(limitKey, value)

	var lastTime
		get() = BaseStore.createDefault().get(lastTimeKey, -1L)
		set(value) = BaseStore.createDefault().put(lastTimeKey, value)

	var rewardEnabled
		get() = BaseStore.createDefault().get(rewardKey, true)
		set(value) = BaseStore.createDefault().put(rewardKey, value)

	/**
	 * Variables
	 */

	val currentReward: Int
		get() = if (count > 0) items?.find { it.level == count }?.boxCountdown ?: 0 else 0

	/**
	 * Observable
	 */

	fun publish(item: Any) {
		// setChanged is needed first, or java.util.Observable skips the notification.
		setChanged()
		notifyObservers(item)
	}

	init {
		callbacks.setListener(object : CountdownTimer.Listener {
			override fun onTick(message: String, l: Long) {
				position = l.toInt()
				publish(StatusInfo(false, message, position))
			}

			override fun onFinish() {
				position = 0
				adjustCoins(true)
				PushNotifier.INSTANCE.notifyHouseTreasure(bbase.ffc() as Context)

				// The restart uses the current level's countdown; if items is null or the level is
				// out of range, no new countdown starts.
				val reward = itemAt(count)

				publish(StatusInfo(true, "", 0))

				reward?.let {
					if (coins < limit) callbacks.start(it.boxCountdown.toLong())
				}
			}
		})
	}

	/**
	 * Functions
	 */

	fun loadBalance() {

		var disposable: Disposable? = null

		val listener = Consumer<HouseList> {

			items = it.houseList
			count = it.currentHouseLevel

			publish(ToggleInfo(true, null))

			disposable?.let { s ->
				if (!s.isDisposed) s.dispose()
			}
		}

		val errorListener = Consumer<Throwable> {

			publish(ToggleInfo(false, it?.message.orEmpty()))

			disposable?.let { s ->
				if (!s.isDisposed) s.dispose()
			}
		}

		disposable = HouseRepository.INSTANCE.getHouseLists()
			.subscribeOn(Schedulers.ffe())
			.observeOn(MainThread2.mainThread())
			.subscribe(listener, errorListener)
	}

	fun loadRewards() {

		var disposable: Disposable? = null

		val listener = Consumer<HouseStatus> {
			it?.let {

				count = it.currentHouseLevel
				coins = it.boxBalance
				position = it.boxCountdown
				lastTime = it.nextHousePrize
				limit = it.maxBoxAmount

				// The server countdown starts the timer only while the box is below its cap.
				if (coins < limit) callbacks.start(it.boxCountdown.toLong())
			}

			publish(EnabledMessage(true, null))

			disposable?.let { s ->
				if (!s.isDisposed) s.dispose()
			}
		}

		val errorListener = Consumer<Throwable> {

			publish(EnabledMessage(false, it?.message.orEmpty()))

			disposable?.let { s ->
				if (!s.isDisposed) s.dispose()
			}
		}

		disposable = HouseRepository.INSTANCE.queryMyHouseInfo(NextLevelInfo())
			.subscribeOn(Schedulers.ffe())
			.observeOn(MainThread2.mainThread())
			.subscribe(listener, errorListener)
	}

	fun loadPage(page: Int) {

		var disposable: Disposable? = null

		val listener = Consumer<BoxStatus> {

			it?.let {

				count = it.currentHouseLevel
				coins = it.boxBalance

				// lastTime takes the next level's coinPrize, or -1 if there is none; for example,
				// level 3 reads items[3].
				lastTime = getNextTimestamp(it.currentHouseLevel)

				// Deduct the price of the current level from the coin balance
				spendUntil(count)
			}

			publish(ActiveMessage(true, null))

			disposable?.let { s ->
				if (!s.isDisposed) s.dispose()
			}
		}

		val errorListener = Consumer<Throwable> {

			publish(ActiveMessage(false, it?.message.orEmpty()))

			disposable?.let { s ->
				if (!s.isDisposed) s.dispose()
			}
		}

		disposable = HouseRepository.INSTANCE.upgradeHouse(NextLevelInfo(page, "", 2, null))
			.subscribeOn(Schedulers.ffe())
			.observeOn(MainThread2.mainThread())
			.subscribe(listener, errorListener)
	}

	fun adjustCoins(increase: Boolean) {
		// Each call reads and rewrites the persisted balance.
		if (increase) coins += 1
		else coins -= 1
	}

	private fun getNextTimestamp(index: Int): Long {
		return itemAt(index + 1)?.coinPrize ?: -1
	}

	private fun spendUntil(index: Int) {
		val coins = RewardManager.INSTANCE.pcoinBalance
		RewardManager.INSTANCE.pcoinBalance = coins - (itemAt(index)?.coinPrize ?: 0L)
	}

	/**
	 * Levels are 1-based: index 1 maps to items[0], and 0, a negative index or one above the size
	 * gives null, so a list of 4 accepts 1 to 4.
	 */
	private fun itemAt(index: Int): HouseLevelInfo? {
		return items?.let { if (it.size >= index && index > 0) it else null }?.get(index - 1)
	}
}
