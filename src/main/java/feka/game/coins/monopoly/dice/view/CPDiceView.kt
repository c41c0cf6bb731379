/*
 * Shows one die face and yields a roll value. startRolling starts a looping animation and sets the
 * rolling flag. roll(true, ...) then waits one second, stops the animation, picks a value and
 * shows its face. It then notifies the listener, clears the flag and runs onComplete, in that
 * order. roll(false, ...) shows a random face at once.
 */
package feka.game.coins.monopoly.dice.view

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout
import com.daltedex.business.bbase
import feka.game.coins.R
import feka.game.coins.home.view.widget.HomeChessBoardView
import to.jp.df.download.ValueStore
import to.jp.df.download.AppSettings
import to.jp.df.download.LogUtil
import to.jp.df.download.StringDecoder
import java.util.Random

/**
 * 骰子视图
 */
class CPDiceView @kotlin.jvm.JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {
    /**
     * Exposed through isRolling/setRolling; set by startRolling and cleared only by the delayed
     * part of an animated roll.
     */
    private var rolling = false

    fun isRolling(): Boolean {
        return rolling
    }

    fun setRolling(rolling: Boolean) {
        this.rolling = rolling
    }

    interface OnDiceRolledListener {
        fun onDiceRolled(value: Int)
    }

    private var callback: OnDiceRolledListener? = null
    private val rollingAnimation: AnimationDrawable = context.resources.getDrawable(R.drawable.anim_rolling_dice) as AnimationDrawable
    /**
     * Index i holds the face for value i + 1, so a value v is shown with faceResIds[v - 1].
     */
    private val faceResIds = arrayOf(
        R.drawable.roll_dice_1,
        R.drawable.roll_dice_2,
        R.drawable.roll_dice_3,
        R.drawable.roll_dice_4,
        R.drawable.roll_dice_5,
        R.drawable.roll_dice_6
    )

    init {
        initView(context)
    }

    fun setCallback(callback: OnDiceRolledListener) {
        this.callback = callback
    }

    private fun initView(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.layout_widget_dice, this, true)
        val rnd = Random().nextInt(6)
        val iv = findViewById<ImageView?>(R.id.iv_dice)
        iv?.background = context.resources.getDrawable(faceResIds.get(rnd))
    }

    fun startRolling() {
        findViewById<ImageView?>(R.id.iv_dice)?.background = rollingAnimation
        rollingAnimation.start()
        rolling = true
    }

    fun roll(animateRolling: Boolean, board: HomeChessBoardView?, onComplete: () -> Unit) {
        if (animateRolling) {
            // The result is chosen only after a 1000 ms delay, which gives the animation started
            // by startRolling time to play.
            findViewById<ImageView>(R.id.iv_dice)?.postDelayed({
                    rollingAnimation.stop()

                    val computed = checkPoint(board)
                    LogUtil.logDebug(StringDecoder.decode(""), StringDecoder.decode("") + computed)
                    // Precedence: a stored value in 1..6 wins; otherwise checkPoint's result if
                    // positive; otherwise a random 1..6. Example: valueB = 0 and computed = 3
                    // gives 3.
                    val result = ValueStore.INSTANCE.valueB.takeIf { it in 1..6 } // the debug screen's forced point
                        ?: if (computed > 0) computed else Random().nextInt(6) + 1

                    findViewById<ImageView>(R.id.iv_dice)?.let { view ->
                        view.background = bbase.ffc().resources.getDrawable(faceResIds[result - 1])
                    }
                    callback?.onDiceRolled(result)
                    setRolling(false)
                    onComplete()
                }, 1000L)
        } else {
            // Immediate path: shows a random face without calling the listener or clearing the
            // rolling flag.
            findViewById<ImageView>(R.id.iv_dice)?.let { view ->
                view.background = bbase.ffc().resources.getDrawable(faceResIds[Random().nextInt(6)])
            }
            rollingAnimation.stop()
            onComplete()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Dropping the listener on detach keeps a pending postDelayed roll from reporting to it
        // after the view leaves the window.
        callback = null
    }

    /**
     * 根据棋盘上各目标的步数预判点数：
     * 1) 取各步数中 1-6 范围内最小的一个
     * 2) 若没有，则在不属于步数列表的点数中随机选一个
     * 3) 若没有步数列表，则随机点数
     */
    private fun checkPoint(board: HomeChessBoardView?): Int {
        // Each step count keeps its default of -1, which comparePoint ignores, when its
        // AppSettings flag is set or no board is given.
        var bank = -1
        if (!AppSettings.getInstance().isFlagSecond && board != null) {
            bank = board.countStepsTo(StringDecoder.decode(""), true)
        }

        var platinum = -1
        if (!AppSettings.getInstance().isFlagThird && board != null) {
            platinum = board.countStepsTo(StringDecoder.decode(""), true)
        }

        var tri = -1
        if (!AppSettings.getInstance().isFlagFifth && board != null) {
            tri = board.countStepsTo(StringDecoder.decode(""), true)
        }

        var surp = -1
        // surp needs isFlagSeventh true while airport needs it false, so at most one of the two is
        // ever read from the board.
        if (!AppSettings.getInstance().isFlagSixth && AppSettings.getInstance().isFlagSeventh && board != null) {
            surp = board.countStepsTo(StringDecoder.decode(""), false)
        }

        var airport: List<Int>? = null
        if (!AppSettings.getInstance().isFlagSeventh && board != null) {
            airport = board.findStepsTo(StringDecoder.decode(""))
        }

        // 取 1-6 中最小的点数，7 表示未选定
        var point = 7

        // Keeps the smallest value in 1..6; out-of-range counts leave point unchanged. Example:
        // bank 4, platinum -1, tri 2, surp 9 gives 2.
        fun comparePoint(p: Int) {
            if (p in 1..6) point = minOf(point, p)
        }

        comparePoint(bank)
        comparePoint(platinum)
        comparePoint(tri)
        comparePoint(surp)

        if (point in 1..6) return point

        // 在不属于步数列表的点数中随机选一个
        airport?.let { ap ->
            val allowed = ap.filter { it in 1..6 }
            LogUtil.logVerbose(StringDecoder.decode(""), StringDecoder.decode("") + buildString {
                for (number in allowed) {
                    append(number)
                    append(StringDecoder.decode(""))
                }
            })
            // The die avoids every step count listed in airport. Example: airport [2, 5, 8] gives
            // allowed [2, 5] and candidates [1, 3, 4, 6], and one of these is picked uniformly.
            val candidates = (1..6).filterNot { allowed.contains(it) }
            LogUtil.logVerbose(StringDecoder.decode(""), StringDecoder.decode("") + buildString {
                for (number in candidates) {
                    append(number)
                    append(StringDecoder.decode(""))
                }
            })
            return candidates[(0 until candidates.size).random()]
        }

        return Random().nextInt(6) + 1
    }

}
