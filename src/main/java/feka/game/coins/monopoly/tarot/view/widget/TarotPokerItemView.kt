/*
 * Shows one tarot card that flips over to reveal a reward. showReward fills in the reward icon and
 * amount. It then rotates the back image from 0 to 90 degrees and, when that ends, the front image
 * from 90 to 180, so the two halves read as one flip. Only after the second half does it show the
 * reward layer and report the position to the listener. fadeOutAndHide later fades that layer and
 * hides the whole card.
 */
package feka.game.coins.monopoly.tarot.view.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import feka.game.coins.R

/**
 * 塔罗牌抽取单项
 */
class TarotPokerItemView @kotlin.jvm.JvmOverloads constructor(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.view_tarot_poker_item, this)
        setupViews()
        setupListeners()
    }

    private fun setupViews() {
    }

    private fun setupListeners() {
    }

    interface OnTarotPlayListener {
        fun onTarotPlay(position: Int)
    }

    private var callback: OnTarotPlayListener? = null
    private val timeoutMillis = 16000

    fun setTarotPokerPlayCallBack(listener: OnTarotPlayListener?) {
        this.callback = listener
    }

    fun showReward(isCoins: Boolean, count: Float, position: Int) {
        // Coins show the float as is (12.5f shows 12.5, 10f shows 10.0); diamonds are truncated to
        // an integer (3.7f shows 3).
        if (isCoins) {
            findViewById<ImageView>(R.id.imgv_poker_reward_icon)?.setImageResource(R.drawable.ic_poker_reward_coins)
            findViewById<TextView>(R.id.tv_poker_reward_num)?.text = count.toString()
        } else {
            findViewById<ImageView>(R.id.imgv_poker_reward_icon)?.setImageResource(R.drawable.ic_poker_reward_diamonds)
            findViewById<TextView>(R.id.tv_poker_reward_num)?.text = count.toInt().toString()
        }

        val animA = ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.imgv_poker_bg_a), View.ROTATION_Y, 0f, 90f).setDuration(400)
        val animB = ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.imgv_poker_bg_b), View.ROTATION_Y, 90f, 180f).setDuration(400)

        animA.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // Chaining on end keeps the second half from starting before the first reaches 90
                // degrees, where the card is edge-on.
                animB.start()
            }
        })
        animB.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                findViewById<LinearLayout>(R.id.lv_poker_bg_b).visibility = View.VISIBLE
                callback?.onTarotPlay(position)
            }
        })
        animA.start()
    }

    fun fadeOutAndHide() {
        // Does nothing unless showReward has already revealed the reward layer.
        if (findViewById<LinearLayout>(R.id.lv_poker_bg_b)?.visibility == View.VISIBLE) {
            val anim: Animation = AnimationUtils.loadAnimation(context, R.anim.anim_alpha_out)
            findViewById<LinearLayout>(R.id.lv_poker_bg_b)?.animation = anim
            findViewById<LinearLayout>(R.id.lv_poker_bg_b)?.startAnimation(anim)
            findViewById<LinearLayout>(R.id.lv_poker_bg_b)?.postDelayed({
                // Hides this whole item, not just the layer, once the fade's duration has passed.
                visibility = View.GONE
            }, anim.duration)
        }
    }
}
