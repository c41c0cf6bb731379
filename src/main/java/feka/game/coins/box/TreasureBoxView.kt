/*
 * Shows an animated treasure box that the user taps to claim a reward, and it mirrors the box
 * state kept in Session2. The view registers itself with Session2 as a DialogCallback: onConfirm
 * shows Session2.token and stops the animation, while onCancel shows the ready text and plays it.
 * A tap goes through ClickAspect to handleClick, which logs the tap with source and calls
 * claimReward only while Session2.failed is true. claimReward brackets the request with
 * onClaimStart and onClaimEnd. Detaching unregisters from Session2, hands off the subscriptions
 * and clears the listener.
 */
package feka.game.coins.box

import io.reactivex.functions.Consumer

import to.jp.df.download.gcb
import io.reactivex.disposables.Disposable

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.daltedex.business.bbase
import feka.game.coins.R
import feka.game.coins.cnetwork.CHttpException
import app.components.PopupActivity
import to.jp.df.download.AppLogger
import to.jp.df.download.BoxClaimRequest
import to.jp.df.download.ClickAspect
import to.jp.df.download.DialogCallback
import to.jp.df.download.JoinPoint
import to.jp.df.download.JoinPointFactory
import to.jp.df.download.MainThread2
import to.jp.df.download.Session2
import to.jp.df.download.StringDecoder
import to.jp.df.download.ToastHelper
import to.jp.df.download.TreasureBoxClickInvocation
import to.jp.df.download.TreasureBoxRepository
import to.jp.df.download.RewardManager
import to.jp.df.download.ghc
import to.jp.df.download.mjp

class TreasureBoxView
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), View.OnClickListener, DialogCallback {

    interface Listener {
        fun onClaimStart()
        fun onClaimEnd()
    }

    // Sent with the tap event in handleClick, so callers should set it before the view can be
    // tapped.
    private var source: String = StringDecoder.decode("")

    fun setSource(source: String) {
        this.source = source
    }

    // Read from Session2 on every access, so the claim gate always follows the shared state.
    private val mCanClaimed: Boolean
        get() = Session2.failed

    val currentCountDown: Long
        get() = Session2.timestamp

    private var listener: Listener? = null
    // Holds the claim subscription so that onDetachedFromWindow can dispose of it.
    private val disposables = gcb()

    init {
        initViews()
    }

    private var viewCache: HashMap<Int, View?>? = null

    fun findViewCached(resId: Int): View? {
        // 优先从缓存中获取
        viewCache = viewCache ?: HashMap()
        var view = viewCache?.get(resId)

        if (view == null) {
            // 缓存未命中，执行查找并存入缓存
            view = findViewById(resId)
            viewCache?.set(resId, view)
        }
        return view
    }

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    private fun initViews() {
        LayoutInflater.from(context).inflate(R.layout.layout_widget_treasure_box, this, true)

        // Paired with removeListener in onDetachedFromWindow.
        Session2.addListener(this)

        // The whole box is the tap target, not only a child view.
        setOnClickListener(this)

        setupLottie()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        Session2.removeListener(this)
        disposables.fff()
        listener = null

        // lottie 启动需要stop
        (findViewCached(R.id.iv_treasure_box) as LottieAnimationView?)?.cancelAnimation()
    }

    companion object {

        // 声明 JoinPoint 类型的引用
        private var joinPoint: mjp.fff? = null
        private fun initJoinPoints() {
            // 在类初始化时执行
            val joinPointFactory = JoinPointFactory("TreasureBoxView.kt", TreasureBoxView::class.java)
            joinPoint = joinPointFactory.makeSJP(
                "method-execution", joinPointFactory.makeMethodSig(
                    "1", "onClick", "feka.game.coins.box.TreasureBoxView",
                    "android.view.View", "", "", "void"
                ), 75
            )
        }

        init {
            initJoinPoints()
        }

        @JvmStatic
        fun handleClick(joinPoint: TreasureBoxView, v: View, jp: JoinPoint) {

            AppLogger.instance.report(StringDecoder.decode(""), HashMap<String, Any>().apply {
                put(StringDecoder.decode(""), StringDecoder.decode(""))
                put(StringDecoder.decode(""), StringDecoder.decode(""))
                put(StringDecoder.decode(""), joinPoint.source)
            })

            if (joinPoint.mCanClaimed) {
                joinPoint.claimReward()
            }
        }
    }

    override fun onClick(v: View) {
        val joinPoint: JoinPoint = JoinPointFactory.makeJP(
            TreasureBoxView.joinPoint, this, this, v
        )
        val anyArray: Array<Any> = arrayOf(this, v, joinPoint)
        ClickAspect.getInstance().onClick(
            TreasureBoxClickInvocation(
                (anyArray)
            ).linkClosureAndJoinPoint(69648)
        )


    }

    private fun setupLottie() {
        // Repeats forever once it is played, and the actual playing is left to onCancel through
        // playAnimation.
        val srcName = StringDecoder.decode("")
        (findViewCached(R.id.iv_treasure_box) as LottieAnimationView?)?.imageAssetsFolder = StringDecoder.decode("")
        // an animation that can't be loaded leaves the box still instead of failing the page
        (findViewCached(R.id.iv_treasure_box) as LottieAnimationView?)?.setFailureListener { }
        (findViewCached(R.id.iv_treasure_box) as LottieAnimationView?)?.setAnimation(srcName)
        (findViewCached(R.id.iv_treasure_box) as LottieAnimationView?)?.scaleType = (ImageView.ScaleType.FIT_CENTER)
        (findViewCached(R.id.iv_treasure_box) as LottieAnimationView?)?.repeatCount = (LottieDrawable.INFINITE)
    }

    private fun playAnimation() {
        (findViewCached(R.id.iv_treasure_box) as LottieAnimationView?)?.run {
            // The isAnimating check keeps a repeated onCancel from restarting the box mid-loop.
            if (!isAnimating) {
                playAnimation()
            }
        }
    }

    private fun stopAnimation() {
        (findViewCached(R.id.iv_treasure_box) as LottieAnimationView?)?.run {
            // Resets to frame 0 only if the animation was running, so a stopped box keeps its
            // current frame.
            if (isAnimating) {
                cancelAnimation()
                setFrame(0)
            }
        }
    }

    private fun claimReward() {
        listener?.onClaimStart()
        // Both lambdas capture this var, which is assigned when subscribe returns, and their ?.run
        // skips the hand-off while it is still null.
        var disposable: Disposable? = null
        disposable = TreasureBoxRepository.INSTANCE.claimBox(BoxClaimRequest())
        .subscribeOn(ghc.ffe())
            .observeOn(MainThread2.get())
            .subscribe(Consumer {
                // onClaimEnd fires before the checks, so every result ends the bracket opened by
                // onClaimStart.
                listener?.onClaimEnd()
                // For example, prizeValue 50 with a type that isRewardSource accepts adds 50,
                // opens the popup and reloads Session2, while prizeValue 0 only shows the network
                // error toast.
                if (it.prizeValue > 0) {
                    if (RewardManager.INSTANCE.isRewardSource(it.prizeType)) {
                        RewardManager.INSTANCE.addReward(it.prizeValue, it.prizeType, false)
                        PopupActivity.startPopupWithValue(context, it.prizeValue, it.prizeType, StringDecoder.decode(""))
                        Session2.load()
                    } else {
                        ToastHelper.INSTANCE.showToast(bbase.ffc(), bbase.ffc().getString(R.string.network_error_msg))
                    }
                } else {
                    ToastHelper.INSTANCE.showToast(bbase.ffc(), bbase.ffc().getString(R.string.network_error_msg))
                }
                disposable?.run {
                    disposables.ffe(this)
                }
            }, Consumer {
                it.printStackTrace()
                listener?.onClaimEnd()
                // Any other failure shows the toast without reloading, so the box keeps its old
                // state.
                if (it is CHttpException && it.errorCode == 20801) {
                    // 错误码 20801 时也刷新宝箱状态
                    Session2.load()
                }
                ToastHelper.INSTANCE.showToast(bbase.ffc(), bbase.ffc().getString(R.string.network_error_msg))
                disposable?.run {
                    disposables.ffe(this)
                }
            })
        disposables.fff(disposable)
    }

    override fun onConfirm() {
        (findViewCached(R.id.tv_treasure_box_status) as TextView?)?.text = Session2.token
        stopAnimation()
    }

    override fun onCancel() {
        (findViewCached(R.id.tv_treasure_box_status) as TextView?)?.text = bbase.ffc().getString(R.string.treasure_box_ready)
        playAnimation()
    }
}
