/*
 * Builds an AdEventTracker lazily and asks it to report when init runs while the loaded flag is
 * false. It also gives a base clickable span that draws underlined text in a chosen color.
 */
package to.jp.df.download

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.daltedex.business.bbase
import to.jp.df.download.StringDecoder.decode

class AgreementText {

    private val lazyBundle: AdEventTracker by lazy {
        bbase.ffl().fff(decode(""))
    }
    private var loaded = false

    fun init() {
        if (!loaded) {
            lazyBundle.reportIfNotReady()
        }
    }

    abstract class ClickSpan(private val color: Int) : ClickableSpan() {
        override fun onClick(widget: View) {
            val tv = (widget as? TextView)
        }

        /**
         * Replaces the span's default link styling: the text stays underlined, and the color
         * passed to the constructor is used.
         */
        override fun updateDrawState(ds: TextPaint) {
            ds.isUnderlineText = true
            ds.color = color
        }
    }

    companion object {
        @JvmField
        val TAG = decode("")
    }
}
