// Stand-in for the Kotlin Android Extensions synthetic view properties of layout activity_fight_history
// (the plugin that generated them is not available): each property looks its view up by id.
package kotlinx.android.synthetic.main.activity_fight_history

import android.app.Activity
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import feka.game.coins.R

val Activity.root: View
    get() = findViewById(R.id.root)

val Activity.rcv_fight_history: RecyclerView
    get() = findViewById(R.id.rcv_fight_history)

val Activity.imgv_fight_history_close: ImageView
    get() = findViewById(R.id.imgv_fight_history_close)
