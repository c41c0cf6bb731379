/*
 * Shows the user's fight records in a list inside a popup that animates in when the activity is
 * created and animates out before the activity actually finishes. onCreate inflates the layout,
 * attaches the adapter, wires the close button and starts a single fetch from FightRepository. On
 * success the returned records replace the adapter's items; on failure a network-error toast is
 * shown. The subscription is registered through addDisposable and removes itself in either
 * callback, so the holder only keeps requests that are still pending.
 */
package app.components

import to.jp.df.download.gcb
import io.reactivex.disposables.Disposable

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.LinearLayoutManager
import feka.game.coins.R
import feka.game.coins.common.base.CBaseActivity
import feka.game.coins.fight.view.widget.CPFightHistoryAdapter
import kotlinx.android.synthetic.main.activity_fight_history.*
import to.jp.df.download.AnimationUtil
import to.jp.df.download.FightRecordList
import to.jp.df.download.FightRepository
import to.jp.df.download.Label
import to.jp.df.download.ListLimitRequest
import to.jp.df.download.MainThread2
import to.jp.df.download.ToastHelper
import to.jp.df.download.Schedulers

@Label(value = "CPFightHistoryActivity")
class FightHistoryActivity : CBaseActivity() {

    private var adapter: CPFightHistoryAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fight_history)
        setupRecyclerView()
        setupListeners()
        loadFightHistory()
    }

    private fun setupRecyclerView() {
        AnimationUtil.showPopup(this, root)
        adapter = CPFightHistoryAdapter(this, null)
        rcv_fight_history.layoutManager = LinearLayoutManager(this)
        rcv_fight_history.adapter = adapter
    }

    private fun setupListeners() {
        imgv_fight_history_close.setOnClickListener(CloseListener(this))
    }

    private fun loadFightHistory() {
        var disposable: Disposable? = null
        // The callbacks read this var rather than a copy, so once subscribe returns they see the
        // assigned subscription. A callback that ran before the assignment would pass null, which
        // removeDisposable ignores.
        disposable = FightRepository.fetchFightRecord(ListLimitRequest("", 4, 1, null))
            .subscribeOn(Schedulers.ffe())
            .observeOn(MainThread2.mainThread())
            .subscribe({
                populateAdapter(it)
                removeDisposable(disposable)
            }, {
                it.printStackTrace()
                ToastHelper.INSTANCE.showToast(applicationContext, getString(R.string.network_error))
                removeDisposable(disposable)
            })
        addDisposable(disposable)
    }

    private fun populateAdapter(it: FightRecordList?) {
        // A null result leaves whatever items the adapter already shows.
        if (it == null)
            return
        val list = it.fightRecords
        adapter?.apply {
            setItems(list)
            notifyDataSetChanged()
        }
    }

    /**
     * Any close tap goes through the overridden finish, so it plays the hide animation first.
     */
    class CloseListener(private val activity: FightHistoryActivity) : View.OnClickListener {
        override fun onClick(v: View?) {
            activity.finish()
        }

    }

    // Subscriptions still in flight; each one removes itself once it completes
    private var disposables: gcb? = null
    /**
     * The real finish is deferred to the hide animation's completion callback.
     */
    override fun finish() {
        AnimationUtil.hidePopup(this, root) {
            super@FightHistoryActivity.finish()
        }
    }
    /**
     * The holder is created lazily on the first add. Once it is disposed, new subscriptions are no
     * longer added to it.
     */
    fun addDisposable(disposable: Disposable?) {
        if (disposable == null) return
        if (disposables == null) {
            disposables = gcb()
        }
        disposables?.let {
            if (!it.isDisposed) {
                it.fff(disposable)
            }
        }

    }

    fun removeDisposable(disposable: Disposable?) {
        if (disposable == null) return
        // There is nothing to remove if the holder was never created or is already disposed.
        if (disposables == null || disposables?.isDisposed == true) return
        disposables?.ffe(disposable)
    }

    companion object {
        /**
         * source is not put into the intent.
         */
        fun start(context: Context, source: String?) {
            val intent = Intent(context, FightHistoryActivity::class.java).apply {

            }
            ActivityCompat.startActivity(context, intent, null)
        }
    }
}
