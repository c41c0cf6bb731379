package to.jp.df.download

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout

/** Runs [action] on each view that is present, with its position in the list. */
fun forEachView(vararg views: View?, action: (View, Int) -> Unit) {
    views.forEachIndexed { index, view -> if (view != null) action(view, index) }
}

/** Null-safe equality of two values. */
fun isEqual(a: Any?, b: Any?): Boolean = a == b

/** Changes the view's ConstraintLayout params in [block] and applies them. */
fun View.updateConstraintParams(block: ConstraintLayout.LayoutParams.() -> Unit) {
    val params = layoutParams as? ConstraintLayout.LayoutParams ?: return
    params.block()
    layoutParams = params
}
