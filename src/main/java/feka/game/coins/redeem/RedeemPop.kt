/*
 * Shows a full-screen, non-focusable overlay that is added straight to the window manager,
 * displays a coin balance panel at a given position, and removes itself when its action text is
 * tapped. Construction inflates the layout and builds one set of window params sized to the
 * display. refreshWindow serves both to show the overlay the first time and to refresh it later.
 * dismiss removes the view, resets the stored position and passes a reason string to the
 * registered DismissListener, if any.
 */
package feka.game.coins.redeem

import android.content.Context
import android.graphics.PixelFormat
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import feka.game.coins.R
import java.util.Locale
import to.jp.df.download.AnimationUtil
import to.jp.df.download.RewardManager
import to.jp.df.download.SignRemindPrefs
import to.jp.df.download.StringDecoder
import androidx.core.content.ContextCompat

class RedeemPop @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private var windowManager: WindowManager? = null

    private var screenWidth = 0
    private var screenHeight = 0
    private var listener: DismissListener? = null
    private var layoutParams: WindowManager.LayoutParams? = null

    /**
     * The window params must exist before refreshWindow or dismiss run; if context is null, both
     * stay null and those calls do nothing through the safe calls.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.layout_redeem_pop, this)
        initLayoutParams()
        initListeners()

    }


    fun setListener(listener: DismissListener) {
        this.listener = listener
    }


    private fun initLayoutParams() {
        if (context == null) return
        screenWidth = context.resources.displayMetrics.widthPixels
        screenHeight = context.resources.displayMetrics.heightPixels
        windowManager = ContextCompat.getSystemService(context, WindowManager::class.java) as WindowManager
        layoutParams = WindowManager.LayoutParams()
        layoutParams?.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG
        layoutParams?.x = 0
        layoutParams?.y = 0
        layoutParams?.width = screenWidth
        layoutParams?.height = screenHeight
        // Not being focusable leaves key input with the window underneath; laying out in screen
        // lets position 0,0 mean the top-left of the whole screen.
        layoutParams?.flags = (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                or WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN)
        layoutParams?.gravity = Gravity.START or Gravity.TOP
        layoutParams?.format = PixelFormat.TRANSPARENT
    }


    private fun initListeners() {
        findViewById<TextView>(R.id.tv_redeem_action)?.setOnClickListener(ClickActionListener(this))
    }


    fun refreshWindow() {
        // A view that is not attached to any window reports GONE, so the first call adds it and
        // later calls only update its layout.
        if (this.windowVisibility == View.GONE) {
            try {
                windowManager?.addView(this, layoutParams)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            try {
                windowManager?.updateViewLayout(this, layoutParams)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun showCoinEntrance(x: Int, y: Int) {
        findViewById<RelativeLayout>(R.id.rl_coins)?.apply {
            visibility = View.VISIBLE
            // x and y become start and top margins inside the full-screen overlay, so (40, 120)
            // puts the panel 40px from the start edge and 120px from the top.
            AnimationUtil.updateLayoutParams(this) { lp ->
                lp.marginStart = x
                lp.topMargin = y
            }

            findViewById<TextView?>(R.id.main_home_coins)?.apply {
                text = String.format(Locale.ENGLISH, StringDecoder.decrypt(""), RewardManager.INSTANCE.pcoinBalance);
            }

            findViewById<TextView?>(R.id.main_home_coins)?.run {
                val rightDrawableResId =
                    if (SignRemindPrefs.INSTANCE.isSupported()) R.drawable.ic_home_redeem else 0
                setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    rightDrawableResId,
                    0
                )
            }

        }
    }


    fun dismiss(data: String) {
        try {
            windowManager?.removeViewImmediate(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Both coordinates end at 0, so the next addView places the window at the screen origin.
        layoutParams?.y = 0
        layoutParams?.x = layoutParams?.y ?: 0
        // The listener is still notified if removal threw; clearListener stops this callback.
        listener?.onDismiss(data)
    }

    fun clearListener() {
        listener = null
    }

    fun close() {
        dismiss(StringDecoder.decrypt(""))
    }

    interface DismissListener {
        fun onDismiss(reason: String)
    }

    /**
     * Any tap on the action text dismisses the pop, passing a fixed reason string that is run
     * through StringDecoder.
     */
    class ClickActionListener(private val redeemPop: RedeemPop) : View.OnClickListener {
        override fun onClick(v: View?) {
            // 处理点击事件
            redeemPop.dismiss(StringDecoder.decrypt("VgVBUFZc"))
        }
    }
}
