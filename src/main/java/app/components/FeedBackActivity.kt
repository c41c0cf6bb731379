/*
 * Shows four feedback categories in a two-column grid. Tapping a category shows its explanation
 * and makes it the only selected one. Two buttons then either open a helpfulness dialog or a web
 * search page, and both log the chosen category through Analytics. The adapter's click callback in
 * initRcy writes selectedItem, and both button listeners in initListener read it. The page name
 * comes from the launch intent and tags the open, back and click events; start builds that intent.
 */
package app.components

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.recyclerview.widget.GridLayoutManager
import app.ui.FeedBackScreen
import app.ui.FeedbackListeners
import com.daltedex.business.base.BBaseActivity
import com.gyf.immersionbar.ImmersionBar
import feka.game.coins.R
import feka.game.coins.me.model.bean.UserFeedBackItem
import feka.game.coins.me.view.widget.UserFeedBackAdapter
import kotlinx.android.synthetic.main.activity_cp_feed_back.*
import to.jp.df.download.Analytics
import to.jp.df.download.ApiUrls
import to.jp.df.download.FeedBackHelpfulDialog
import to.jp.df.download.Label

@Label(value = "CPUserFeedBackActivity")
class FeedBackActivity : BBaseActivity() {

    var adapter: UserFeedBackAdapter? = null
    var selectedItem: UserFeedBackItem? = null
    /**
     * Read from the intent only on first access; if the intent or extra is missing it falls back
     * to "" instead of null, so the analytics maps always get a non-null value.
     */
    val pageName by lazy { intent?.getStringExtra("") ?: "" }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cp_feed_back)
        // The builder settings take effect through init(), which is why it is called last.
        ImmersionBar.with(this).apply {
            statusBarColor(R.color.col_112731)
            fitsSystemWindows(true)
            statusBarDarkFont(true)
            init()
        }
        initRcy()
        initListener()
        // Logs the page-open event, tagged with pageName under PAGE_NAME_KEY.
        Analytics.getInstance().trackMap(
            "",
            hashMapOf("" to "", PAGE_NAME_KEY to pageName)
        )
    }

    private fun initRcy() {
        // Two spans per row, so the four items from createItems fill two rows of two.
        recv_feed_back.layoutManager = GridLayoutManager(this, 2)
        adapter = UserFeedBackAdapter(this)
        // Keeps one selection at a time: it clears every flag first and only then toggles the
        // tapped item.
        adapter?.setListener(object : UserFeedBackAdapter.ItemClickCallback {
            override fun onItemClick(item: UserFeedBackItem) {
                view_feed_back_explain.visibility = View.VISIBLE
                tv_feed_back_expline.text = getString(item.categoryExplain)
                adapter?.items
                adapter?.items?.apply {
                    for (feedBackItem in this) {
                        feedBackItem.isFeedBack = false
                    }
                }
                // The flag was just cleared above, so the toggle always sets it to true. Tapping
                // the already selected card again leaves it selected.
                item.isFeedBack = !item.isFeedBack
                selectedItem = item
                Analytics.getInstance().trackMap(
                    "",
                    hashMapOf(
                        "" to "",
                        "" to pageName,
                        "" to "",
                        "" to getString(item.categoryItem)
                    )
                )
                // Refreshes the whole list because every item's flag may have changed, not just
                // the tapped one.
                adapter?.notifyDataSetChanged()
            }
        })
        // Items are set before the adapter is attached, so the first layout already has all four
        // cards.
        adapter?.items = createItems(this)
        recv_feed_back.adapter = adapter
    }

    private fun initListener() {
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        // Reads selectedItem, so it expects a category to have been tapped first. Both events are
        // logged before the dialog is shown.
        tv_feed_back_helpful.setOnClickListener {
            FeedBackHelpfulDialog(this).apply {
                setFeedBackListener(FeedbackListeners.HelpfulDialogListener(this@FeedBackActivity))
                Analytics.getInstance().trackMap(
                    "",
                    hashMapOf(
                        "" to "",
                        "" to pageName,
                        "" to "",
                        "" to getString(selectedItem!!.categoryItem)
                    )
                )
                Analytics.getInstance().trackMap(
                    "",
                    hashMapOf("" to "")
                )
            }.show()
        }
        // Same category event as the helpful path, but it opens the web screen instead of a
        // dialog.
        tv_feed_back_not_helpful.setOnClickListener {
            Analytics.getInstance().trackMap(
                "",
                hashMapOf(
                    "" to "",
                    "" to pageName,
                    "" to "",
                    "" to getString(selectedItem!!.categoryItem)
                )
            )
            CPWebActivity.start(
                this@FeedBackActivity,
                ApiUrls.INSTANCE.buildSearchUrl(""),
                8,
                ""
            )
        }
        // Closing is handled by FeedBackScreen.CloseClickListener, bound to this activity.
        img_feed_back.setOnClickListener(FeedBackScreen.CloseClickListener(this))
    }

    override fun onBackPressed() {
        // The back event is logged after super, so it is recorded while the activity is already
        // finishing.
        super.onBackPressed()
        Analytics.getInstance().trackMap(
            "",
            hashMapOf("" to "", PAGE_NAME_KEY to pageName)
        )
    }

    /**
     * Builds the fixed list of four categories, each holding its title and explanation string ids
     * and starting unselected.
     */
    private fun createItems(ctx: Context): MutableList<UserFeedBackItem> {
        val result = mutableListOf<UserFeedBackItem>()
        result += UserFeedBackItem(
            R.string.feed_back_category_title_01,
            R.string.feed_back_category_explain_01,
            false
        )
        result += UserFeedBackItem(
            R.string.feed_back_category_title_02,
            R.string.feed_back_category_explain_02,
            false
        )
        result += UserFeedBackItem(
            R.string.feed_back_category_title_03,
            R.string.feed_back_category_explain_03,
            false
        )
        result += UserFeedBackItem(
            R.string.feed_back_category_title_04,
            R.string.feed_back_category_explain_04,
            false
        )
        return result
    }

    companion object {
        @JvmField
        val PAGE_NAME_KEY = ""
        @JvmField
        val ENTRY_KEY = ""

        /**
         * Does nothing when ctx is null; otherwise it passes entry as an intent extra.
         */
        fun start(ctx: Context?, entry: String) {
            ctx?.let {
                val intent = Intent(ctx, FeedBackActivity::class.java)
                intent.putExtra("", entry)
                ctx.startActivity(intent)
            }
        }
    }
}
