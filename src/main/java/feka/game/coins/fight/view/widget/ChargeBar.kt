/*
 * Draws a vertical charge meter. Setting progress resizes a child image to that fraction of a
 * fixed height and repaints it with a top-to-bottom gradient, and a mask child is given the same
 * progress. Child views are found through a lazily built id cache. init must inflate the layout
 * before any progress update, because updateViews casts the children it finds without null checks.
 */
package feka.game.coins.fight.view.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import feka.game.coins.R
import to.jp.df.download.DeviceInfo2

class ChargeBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    var progress = 0F
        set(value) {
            // Values above 1 are capped at 1, and each assignment redraws at once.
            field = minOf(value, 1F)
            updateViews()
        }
    val interpolator = AccelerateInterpolator()
    var progressTotalHeight = DeviceInfo2.dpToPx(context, 192F)

    companion object {
    }

    private val gradientDrawable = GradientDrawable()

    init {
        inflate(context, R.layout.charge_bar, this as ViewGroup)
        gradientDrawable.shape = GradientDrawable.RECTANGLE
        gradientDrawable.cornerRadius = DeviceInfo2.dpToPx(context, 6F).toFloat()
        gradientDrawable.orientation = GradientDrawable.Orientation.TOP_BOTTOM
    }

    private fun updateViews() {
        // With the default 192dp total height, a progress of 0.5 gives a charge image 96dp tall.
        val targetVal = progressTotalHeight * progress

        val lp = (findCachedView(R.id.iv_charge) as ImageView?)?.layoutParams
        if (lp != null) {
            lp.height = targetVal.toInt()
            (findCachedView(R.id.iv_charge) as ImageView?)?.layoutParams = lp
        }
        // The colour blend uses the accelerated fraction, which is progress squared. At 0.5 the
        // top red channel is 186*0.75 + 255*0.25, about 203.
        gradientDrawable.colors = intArrayOf(getMidwayColor(0xFFBAF41F.toInt(), 0xFFFF9900.toInt(), interpolator.getInterpolation(progress)), getMidwayColor(0xFF00D25E.toInt(), 0xFFFF663E.toInt(), interpolator.getInterpolation(progress)))
        (findCachedView(R.id.mask_view) as ChargeMaskView).progress = progress
        (findCachedView(R.id.iv_charge) as ImageView).setImageDrawable(gradientDrawable)
    }

    // Linearly blends each RGB channel of the two colors, clamped to 0..255
    private fun getMidwayColor(Ca: Int, Cb: Int, progress: Float): Int {
        val blendChannel = { c: Int.() -> Int ->
            minOf(maxOf((Ca.c() * (1F - progress) + Cb.c() * progress).toInt(), 0x00), 0xFF)
        }
        // Color.rgb returns a fully opaque colour, so any alpha in the inputs is dropped.
        return Color.rgb(blendChannel(Color::red), blendChannel(Color::green), blendChannel(Color::blue))
    }

    private var viewCache: HashMap<Int, View?>? = null

    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        // A null lookup is stored but searched again on the next call, because only non-null
        // entries skip findViewById.
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }
}
