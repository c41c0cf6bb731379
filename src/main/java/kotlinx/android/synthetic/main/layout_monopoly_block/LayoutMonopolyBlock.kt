package kotlinx.android.synthetic.main.layout_monopoly_block

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import feka.game.coins.R
import feka.game.coins.web.view.CPWebLoadView

// The views of layout_monopoly_block by id, as the Kotlin Android Extensions plugin made them for an Activity.

val Activity.root: ConstraintLayout?
    get() = findViewById(R.id.root)

val Activity.btn_consume_remove: TextView?
    get() = findViewById(R.id.btn_consume_remove)

val Activity.btn_reward_remove: TextView?
    get() = findViewById(R.id.btn_reward_remove)

val Activity.iv_close: ImageView?
    get() = findViewById(R.id.iv_close)

val Activity.view_loading: CPWebLoadView?
    get() = findViewById(R.id.view_loading)
