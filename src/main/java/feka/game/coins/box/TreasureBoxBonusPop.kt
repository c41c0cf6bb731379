/*
 * Shows a full-screen treasure-box bonus overlay with an embedded ad and a spinning light, and
 * reports when the user claims or closes it. Construction preloads material for popId, inflates
 * the layout, builds WindowManager parameters and wires the close and claim buttons, in that
 * order. Button taps are wrapped in a JoinPoint and handed to ClickAspect, and the handleClick
 * methods do the work. Every close path ends in dismissWithReason, which removes the view,
 * requests the popup for popId and then notifies the listener. Views are looked up through
 * findViewCached.
 */
package feka.game.coins.box

import android.content.Context
import android.graphics.PixelFormat
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.view.isVisible
import com.daltedex.business.func.carrack.BBaseMaterialViewCompat
import feka.game.coins.R
import to.jp.df.download.AdIdConverter
import to.jp.df.download.AdPosterLoader
import to.jp.df.download.ClickAspect
import to.jp.df.download.JoinPoint
import to.jp.df.download.JoinPointFactory
import to.jp.df.download.MaterialPreloader
import to.jp.df.download.MaterialSpec
import to.jp.df.download.StringDecoder
import to.jp.df.download.TreasureBonusClickInvocation
import to.jp.df.download.TreasureBonusPopClickInvocation
import to.jp.df.download.mjp
import androidx.core.content.ContextCompat

class TreasureBoxBonusPop @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0
): RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Falls back to -1 when the converter yields null, so preload, popup and release always get an
     * Int.
     */
    private val popId: Int = AdIdConverter.INSTANCE.getAdId(1) ?: -1

    private var listener: Listener? = null

    /**
     * Read from displayMetrics in setupWindow and used as the window size, so the overlay covers
     * the whole display.
     */
    private var screenWidth: Int = 0
    private var screenHeight: Int = 0

    interface Listener {
        fun onClaim()
        fun onDismiss(reason: String)
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    /**
     * Both stay null if setupWindow returns early, and dismissWithReason's safe calls then do
     * nothing with them.
     */
    private var layoutParams: WindowManager.LayoutParams? = null
    private var windowManager: WindowManager? = null

    init {
        MaterialPreloader.INSTANCE.preload(arrayOf(MaterialSpec.forAdId(popId)))

        // Must run before setupWindow and initListeners, because their findViewCached lookups need
        // the inflated children.
        LayoutInflater.from(context).inflate(R.layout.layout_treasure_box_bonus, this)
        setupWindow()
        initListeners()
    }

    private fun setupWindow() {
        if (context == null) {
            return
        }
        screenWidth =
            context.resources.displayMetrics.widthPixels
        screenHeight =
            context.resources.displayMetrics.heightPixels
        windowManager =
            ContextCompat.getSystemService(context, WindowManager::class.java) as WindowManager
        layoutParams = WindowManager.LayoutParams().apply {
            type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG
            x = 0
            y = 0
            width = screenWidth
            height = screenHeight
            // Not focusable, so key input keeps going to the window underneath while the overlay
            // is laid out over the full screen.
            flags = (
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                            or WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                    )
            gravity = Gravity.TOP or Gravity.START
            format = PixelFormat.TRANSPARENT
        }

        // The callback only ever sets adRoot visible; a false result leaves it at the visibility
        // the layout gave it.
        AdPosterLoader.showEmbeddedLayout(AdIdConverter.INSTANCE.getAdId(2),
            (findViewCached(R.id.adView) as BBaseMaterialViewCompat?), onMatResult = { visible ->
            if (visible) {
            (findViewCached(R.id.adRoot) as FrameLayout?)?.isVisible = visible
            }
        })
    }

    private fun initListeners() {
        (findViewCached(R.id.iv_pop_close) as ImageView?)?.setOnClickListener(CloseClickListener(this))

        (findViewCached(R.id.tv_claim) as TextView?)?.setOnClickListener(ClaimClickListener(this))
    }

    fun dismissWithReason(reason: String) {
        // An exception here, for example if the view is not attached, is printed and dismissal
        // goes on, so the popup request and onDismiss still happen.
        try {
            windowManager?.removeViewImmediate(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // y is set to 0 and then x copies y, so both offsets end at 0.
        layoutParams?.y = 0
        layoutParams?.x = layoutParams?.y ?: 0

        AdPosterLoader.showPopup(popId)

        listener?.onDismiss(reason)
    }

    /**
     * After this, dismissal still removes the view and shows the popup, but onClaim and onDismiss
     * are no longer delivered.
     */
    fun clearListener() {
        listener = null
    }

    fun dismiss() {
        dismissWithReason(StringDecoder.decode(""))
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startLightAnimation()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        MaterialPreloader.INSTANCE.release(popId)
    }

    private fun startLightAnimation() {
        // The same Animation object is assigned and then started on the light background view.
        val rotateAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_rotate_infinite)
        (findViewCached(R.id.iv_light_bg) as ImageView?)?.animation = rotateAnimation

        (findViewCached(R.id.iv_light_bg) as ImageView?)?.startAnimation(rotateAnimation)
    }

    class CloseClickListener(val pop: TreasureBoxBonusPop) : View.OnClickListener {
        /**
         * Runs once when the class loads, so every close listener shares one static join point.
         */
        companion object {
            // 声明 JoinPoint 类型的引用
            private var joinPoint: mjp.fff? = null

            private fun initJoinPoints() {
                // 在类初始化时执行
                val joinPointFactory = JoinPointFactory("TreasureBoxBonusPop.kt", CloseClickListener::class.java)
                joinPoint = joinPointFactory.makeSJP(
                    "method-execution", joinPointFactory.makeMethodSig(
                        "11", "onClick", "feka.game.coins.box.TreasureBoxBonusPop\$initListeners\$1",
                        "android.view.View", "it", "", "void"
                    ), 80
                )
            }

            init {
                initJoinPoints()
            }

            @JvmStatic
            fun handleClick(joinPoint: CloseClickListener, v: View, jp: JoinPoint) {
                joinPoint.pop.dismissWithReason(StringDecoder.decode(""))
            }
        }

        override fun onClick(v: View) {
            // The view is packed with this listener and a new JoinPoint, and ClickAspect receives
            // the invocation rather than the click dismissing directly.
            val joinPoint: JoinPoint = JoinPointFactory.makeJP(
                CloseClickListener.joinPoint, this, this, v
            )
            val anyArray: Array<Any> = arrayOf(this, v, joinPoint)
            ClickAspect.getInstance().onClick(
                TreasureBonusPopClickInvocation(
                    (anyArray)
                ).linkClosureAndJoinPoint(69648)
            )
        }
    }


    class ClaimClickListener(val pop: TreasureBoxBonusPop) : View.OnClickListener {
        companion object {
            // 声明 JoinPoint 类型的引用
            private var joinPoint: mjp.fff? = null

            private fun initJoinPoints() {
                // 在类初始化时执行
                val joinPointFactory = JoinPointFactory("TreasureBoxBonusPop.kt", ClaimClickListener::class.java)
                joinPoint = joinPointFactory.makeSJP(
                    "method-execution", joinPointFactory.makeMethodSig(
                        "11", "onClick", "feka.game.coins.box.TreasureBoxBonusPop\$initListeners\$2",
                        "android.view.View", "it", "", "void"
                    ), 83
                )
            }

            init {
                initJoinPoints()
            }

            @JvmStatic
            fun handleClick(joinPoint: ClaimClickListener, v: View, jp: JoinPoint) {
                joinPoint.pop.listener?.onClaim()
                joinPoint.pop.dismissWithReason(StringDecoder.decode(""))
            }
        }

        override fun onClick(v: View) {
            val joinPoint: JoinPoint = JoinPointFactory.makeJP(
                ClaimClickListener.joinPoint, this, this, v
            )
            val anyArray: Array<Any> = arrayOf(this, v, joinPoint)
            ClickAspect.getInstance().onClick(
                TreasureBonusClickInvocation(
                    (anyArray)
                ).linkClosureAndJoinPoint(69648)
            )
        }
    }



    /**
     * Created on first lookup.
     */
    private var viewCache: HashMap<Int, View?>? = null

    fun findViewCached(resId: Int): View? {
        // 优先从缓存中获取
        viewCache = viewCache ?: HashMap()
        // A stored null reads the same as a miss, so an id that is not found is searched again on
        // every call.
        var view = viewCache?.get(resId)

        if (view == null) {
            // 缓存未命中，执行查找并存入缓存
            view = findViewById(resId)
            viewCache?.set(resId, view)
        }
        return view
    }
}
