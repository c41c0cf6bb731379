// Stand-in for the Kotlin Android Extensions synthetic view properties of layout activity_cp_feed_back
// (the plugin that generated them is not available): each property looks its view up by id.
package kotlinx.android.synthetic.main.activity_cp_feed_back

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import feka.game.coins.R

val Activity.recv_feed_back: RecyclerView
    get() = findViewById(R.id.recv_feed_back)

val Activity.view_feed_back_explain: View
    get() = findViewById(R.id.view_feed_back_explain)

val Activity.tv_feed_back_expline: TextView
    get() = findViewById(R.id.tv_feed_back_expline)

val Activity.tv_feed_back_helpful: TextView
    get() = findViewById(R.id.tv_feed_back_helpful)

val Activity.tv_feed_back_not_helpful: TextView
    get() = findViewById(R.id.tv_feed_back_not_helpful)

val Activity.img_feed_back: ImageView
    get() = findViewById(R.id.img_feed_back)
