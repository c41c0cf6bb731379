/*
 * Adapter that shows UserFeedBackItem entries as rows. onCreateViewHolder delegates to
 * createHolder, which inflates a row and finds its container and text views. onBindViewHolder
 * delegates to bindHolder, which looks the item up by position, sets the text from the item's
 * string resource id, picks the selected or normal background from isFeedBack and attaches a new
 * ItemClickListener. Clicks reach the ItemClickCallback registered with setListener, and a null
 * list counts as empty.
 */
package feka.game.coins.me.view.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import feka.game.coins.R;
import feka.game.coins.me.model.bean.UserFeedBackItem;

import java.util.List;

import to.jp.df.download.Checks;
import to.jp.df.download.StringDecoder;

public final class UserFeedBackAdapter extends RecyclerView.Adapter<UserFeedBackAdapter.MyViewHolder> {

    private List<UserFeedBackItem> items;

    public final List<UserFeedBackItem> getItems() {
        return this.items;
    }

    /**
     * Only the reference is stored and no notify call follows, so callers must refresh the
     * RecyclerView themselves; later changes to the same list show up in getItemCount.
     */
    public final void setItems(List<UserFeedBackItem> list) {
        this.items = list;
    }

    private Context context;

    public UserFeedBackAdapter(Context context) {
        super();
        Checks.checkParameterIsNotNull(context, StringDecoder.decode(""));
        this.context = context;
    }

    /**
     * A position with no item leaves the recycled row exactly as it was.
     */
    public void bindHolder(final UserFeedBackAdapter.MyViewHolder holder, int position) {
        Checks.checkParameterIsNotNull(holder, StringDecoder.decode(""));
        final UserFeedBackItem item = this.getItemAt(position);
        if (item != null) {
            // Set text using context.getString
            TextView category = holder.getCategory();
            // categoryItem is used as a string resource id, so it must name an existing string or
            // getString throws.
            category.setText(context.getString(item.getCategoryItem()));

            // Both branches set a background so a recycled row never keeps the previous item's
            // highlight.
            if (item.isFeedBack()) {
                FrameLayout selectedContainer = holder.getContainer();
                selectedContainer.setBackgroundResource(R.drawable.shape_bg_gradient_ffac00_f5c72a_r20);
            } else {
                FrameLayout normalContainer = holder.getContainer();
                normalContainer.setBackgroundResource(R.drawable.shape_bg_364864_r20);
            }

            FrameLayout container = holder.getContainer();
            // A new listener replaces the old one on every bind, tying each click to the item
            // currently shown.
            container.setOnClickListener((View.OnClickListener)(new UserFeedBackAdapter$ItemClickListener(this, holder, item)));
        }
    }

    /**
     * Returns null instead of throwing for a null list or an out-of-range position. Example with
     * three items: position 1 returns the second item, while 3 or -1 return null.
     */
    private UserFeedBackItem getItemAt(int position) {
        UserFeedBackItem result;
        if (this.items != null && position >= 0) {
            List<UserFeedBackItem> list = this.items;
            if (list == null) {
                Checks.throwNpe();
            }

            if (position < list.size()) {
                List<UserFeedBackItem> current = this.items;
                if (current == null) {
                    Checks.throwNpe();
                }

                result = current.get(position);
                return result;
            }
        }

        result = null;
        return result;
    }

    public MyViewHolder createHolder(ViewGroup parent, int viewType) {
        Checks.checkParameterIsNotNull(parent, StringDecoder.decode(""));
        Context layoutContext = this.context;
        int layoutId = R.layout.layout_user_feed_back;
        // attachToRoot is false because RecyclerView adds the row itself; passing parent still
        // lets the row's layout params be resolved.
        View view = LayoutInflater.from(layoutContext).inflate(layoutId, parent, false);
        Checks.checkExpressionValueIsNotNull(view, StringDecoder.decode(""));
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    private UserFeedBackAdapter.ItemClickCallback listener;

    /**
     * Static accessor that lets the click listener class read the private callback.
     */
    public final static ItemClickCallback getListener(UserFeedBackAdapter adapter) {
        return adapter.listener;
    }

    /**
     * The callback must be non-null, so this cannot clear it; a later call replaces the earlier
     * one.
     */
    public final void setListener(UserFeedBackAdapter.ItemClickCallback callback) {
        Checks.checkParameterIsNotNull(callback, StringDecoder.decode(""));
        this.listener = callback;
    }

    public static final class MyViewHolder extends RecyclerView.ViewHolder {
        private final FrameLayout container;
        private final TextView category;

        public final FrameLayout getContainer() {
            return this.container;
        }

        public final TextView getCategory() {
            return this.category;
        }

        /**
         * Both views are looked up once per holder; the layout must hold these ids as a
         * FrameLayout and a TextView or construction fails.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            Checks.checkParameterIsNotNull(itemView, StringDecoder.decode(""));
            View containerView = itemView.findViewById(R.id.item_feed_back_container);
            Checks.checkExpressionValueIsNotNull(containerView, StringDecoder.decode(""));
            this.container = (FrameLayout)containerView;
            View categoryView = itemView.findViewById(R.id.item_feed_back_catogry);
            Checks.checkExpressionValueIsNotNull(categoryView, StringDecoder.decode(""));
            this.category = (TextView)categoryView;
        }
    }

    /**
     * Receives the item bound to the tapped row; the adapter never changes the item's flag, so a
     * receiver that toggles it must rebind the row to show the new background.
     */
    public interface ItemClickCallback {
        void onItemClick(UserFeedBackItem item);
    }


}
