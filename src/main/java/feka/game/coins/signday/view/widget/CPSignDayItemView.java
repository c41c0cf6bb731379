/*
 * Shows one day of a seven-day sign-in strip: a reward icon and label, a day picture, and a look
 * chosen by a sign state. Its values come either from layout attributes, read once in the
 * constructor, or from bind, which a parent calls with a CPDailySignItem. Both paths end with
 * updateDayImage and then updateItemState, which are driven by the shared fields day and
 * viewState. Taps on the root child go to CPSignDayItemView$SignDayClickListener, which reads
 * item, day and clickListener through the static accessors. Every child lookup goes through
 * getChildView, so the layout must be inflated before any lookup.
 */
package feka.game.coins.signday.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import feka.game.coins.R;
import feka.game.coins.signday.model.bean.CPDailySignItem;

import java.util.HashMap;

import to.jp.df.download.ConstructorMarker;
import to.jp.df.download.NumberFormatter;
import to.jp.df.download.StringDecoder;
import to.jp.df.download.Checks;

/**
 * 每日签到的子项View
 */
public final class CPSignDayItemView extends LinearLayout {

    /**
     * Receives the day number and the item's date name for a tap that the click listener accepted.
     */
    public interface ItemClickListener {
        void onDaySelected(int i, String str);
    }

    private String      title            = null;
    /**
     * -1 means no day is set: refreshView then skips the reward setup and updateDayImage leaves
     * the day picture alone.
     */
    private int         day              = -1;
    /**
     * Reward amount shown in the diamonds label; -1 means unset and also makes refreshView skip
     * the reward setup.
     */
    private int         diamonds         = -1;
    /**
     * updateItemState handles 0, 1 and 2, which are exactly the values CPSignDayView.getSignState
     * yields; any other value leaves the children unchanged.
     */
    private int         viewState;
    /**
     * Set only by bind and null until then, so a tap before the first bind is ignored by the click
     * listener.
     */
    private CPDailySignItem item;
    /**
     * Null means taps are dropped, because handleClick requires a listener.
     */
    private ItemClickListener   clickListener;

    public CPSignDayItemView(Context context, AttributeSet attributeSet, int id) {
        super(context, attributeSet, id);
        Checks.checkParameterNotNull(context, StringDecoder.decode(""));
        // Inflation has to come first because refreshView and initListeners look children up by
        // id. Attaching to this view is what makes those children findable.
        LayoutInflater.from(context).inflate((int) R.layout.layout_sign_day_item_view, this, true);
        readAttributes(attributeSet);
        refreshView();
        initListeners();
    }

    private void readAttributes(AttributeSet attributeSet) {
        Context context = getContext();
        // Indices 0 to 3 are positions in R.styleable.CPSignDayItemView. Index 1 gives day and
        // index 0 gives diamonds, both defaulting to -1 when absent; index 3 gives title and index
        // 2 gives viewState, defaulting to 0.
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.CPSignDayItemView);
        //读取天数
        this.day = obtainStyledAttributes.getInteger(1, -1);
        this.title = obtainStyledAttributes.getString(3);
        this.diamonds = obtainStyledAttributes.getInt(0, -1);
        this.viewState = obtainStyledAttributes.getInt(2, 0);
        // Recycled only after all four values are copied into fields; the TypedArray must not be
        // read after this.
        obtainStyledAttributes.recycle();
    }

    private void refreshView() {
        // The reward icon and label are set only when both day and diamonds came from attributes.
        // For example, day 3 or 6 with diamonds 50 gets the coin icon and the day_collect_coins
        // text. Day 2 with diamonds 50 gets the diamond icon and day_collect_diamonds filled with
        // NumberFormatter.formatNumber(50).
        if (!(-1 == this.diamonds || -1 == this.day)) {
            if (this.day == 3) {
                ((ImageView) getChildView(R.id.imgv_type)).setImageResource(R.drawable.img_sign_rewards_coins);
                TextView textView = (TextView) getChildView(R.id.tv_diamonds);
                Checks.checkNotNull(textView, StringDecoder.decode(""));
                textView.setText(getContext().getString(R.string.day_collect_coins, StringDecoder.decode("")));
            } else if (this.day == 6) {
                ((ImageView) getChildView(R.id.imgv_type)).setImageResource(R.drawable.img_sign_rewards_coins);
                TextView textView2 = (TextView) getChildView(R.id.tv_diamonds);
                Checks.checkNotNull(textView2, StringDecoder.decode(""));
                textView2.setText(getContext().getString(R.string.day_collect_coins, StringDecoder.decode("")));
            } else {
                ((ImageView) getChildView(R.id.imgv_type)).setImageResource(R.drawable.img_sign_diamonds);
                TextView textView3 = (TextView) getChildView(R.id.tv_diamonds);
                Checks.checkNotNull(textView3, StringDecoder.decode(""));
                textView3.setText(getContext().getString(R.string.day_collect_diamonds, NumberFormatter.formatNumber(this.diamonds)));
            }
        }

        // These two calls run even when the reward setup was skipped, so a view with only
        // viewState set still gets its state look.
        updateDayImage();

        updateItemState();
    }

    /**
     * Replaces all the attribute-derived values with data from the parent, then redraws. Unlike
     * refreshView, the icon is chosen by the item's prize type rather than by the day, and there
     * is no -1 guard. state uses the 0/1/2 codes of updateItemState, and index is the 1-based
     * position.
     */
    public final void bind(int state, int index, int coins, CPDailySignItem dailySignItem) {
        Checks.checkParameterNotNull(dailySignItem, StringDecoder.decode(""));

        this.viewState = state;
        this.day = index;
        this.diamonds = coins;
        this.item = dailySignItem;
        // The first two branches compare the prize type with decoded constants and both show the
        // coin icon and coin label. Any other prize type gets the diamond icon with the formatted
        // coins amount.
        if (TextUtils.equals(this.item != null ? this.item.getPrizeType() : null, StringDecoder.decode(""))) {
            ((ImageView) getChildView(R.id.imgv_type)).setImageResource(R.drawable.img_sign_rewards_coins);
            TextView textView = (TextView) getChildView(R.id.tv_diamonds);
            Checks.checkNotNull(textView, StringDecoder.decode(""));
            textView.setText(getContext().getString(R.string.day_collect_coins, StringDecoder.decode("")));
        } else if (TextUtils.equals(this.item != null ? this.item.getPrizeType() : null, StringDecoder.decode(""))) {
            ((ImageView) getChildView(R.id.imgv_type)).setImageResource(R.drawable.img_sign_rewards_coins);
            TextView textView2 = (TextView) getChildView(R.id.tv_diamonds);
            Checks.checkNotNull(textView2, StringDecoder.decode(""));
            textView2.setText(getContext().getString(R.string.day_collect_coins, StringDecoder.decode("")));
        } else {
            ((ImageView) getChildView(R.id.imgv_type)).setImageResource(R.drawable.img_sign_diamonds);
            TextView textView3 = (TextView) getChildView(R.id.tv_diamonds);
            Checks.checkNotNull(textView3, StringDecoder.decode(""));
            textView3.setText(getContext().getString(R.string.day_collect_diamonds, NumberFormatter.formatNumber(this.diamonds)));
        }

        // Same redraw order as refreshView, so the day picture and the state reflect the values
        // just bound.
        updateDayImage();

        updateItemState();
    }

    /**
     * Days 1 to 6 each get their own picture. Day 7, and any unset or out-of-range day, falls to
     * default and keeps the current image; updateItemState draws day 7 as a box instead.
     */
    private void updateDayImage() {
        switch (this.day) {
            case 1:
                ((ImageView) getChildView(R.id.imgv_days)).setImageResource(R.drawable.img_sign_day1);
                return;
            case 2:
                ((ImageView) getChildView(R.id.imgv_days)).setImageResource(R.drawable.img_sign_day2);
                return;
            case 3:
                ((ImageView) getChildView(R.id.imgv_days)).setImageResource(R.drawable.img_sign_day3);
                return;
            case 4:
                ((ImageView) getChildView(R.id.imgv_days)).setImageResource(R.drawable.img_sign_day4);
                return;
            case 5:
                ((ImageView) getChildView(R.id.imgv_days)).setImageResource(R.drawable.img_sign_day5);
                return;
            case 6:
                ((ImageView) getChildView(R.id.imgv_days)).setImageResource(R.drawable.img_sign_day6);
                return;
            default:
                return;
        }
    }

    /**
     * In states 0 to 2, day 7 always takes the box branch and returns early, hiding the normal
     * panel. Other days keep the normal panel and toggle the check mark, the reward type icon and
     * the not-signed view.
     */
    private void updateItemState() {
        switch (this.viewState) {
            // State 0 shows the normal panel with the reward type icon and the not-signed view,
            // and no check mark.
            case 0:
                if (this.day == 7) {
                    LinearLayout linearLayout = (LinearLayout) getChildView(R.id.view_sign_day_item);
                    Checks.checkNotNull(linearLayout, StringDecoder.decode(""));
                    linearLayout.setVisibility(View.GONE);
                    ConstraintLayout constraintLayout = (ConstraintLayout) getChildView(R.id.view_sing_box);
                    Checks.checkNotNull(constraintLayout, StringDecoder.decode(""));
                    constraintLayout.setVisibility(View.VISIBLE);
                    ((ImageView) getChildView(R.id.img_sing_box)).setImageResource(R.drawable.img_sign_random_box);
                    return;
                }
                LinearLayout linearLayout2 = (LinearLayout) getChildView(R.id.view_sign_day_item);
                Checks.checkNotNull(linearLayout2, StringDecoder.decode(""));
                linearLayout2.setVisibility(View.VISIBLE);
                ConstraintLayout constraintLayout2 = (ConstraintLayout) getChildView(R.id.view_sing_box);
                Checks.checkNotNull(constraintLayout2, StringDecoder.decode(""));
                constraintLayout2.setVisibility(View.GONE);
                ImageView imageView = (ImageView) getChildView(R.id.imgv_sign_check);
                Checks.checkNotNull(imageView, StringDecoder.decode(""));
                imageView.setVisibility(View.GONE);
                ImageView imageView2 = (ImageView) getChildView(R.id.imgv_type);
                Checks.checkNotNull(imageView2, StringDecoder.decode(""));
                imageView2.setVisibility(View.VISIBLE);
                LinearLayout linearLayout3 = (LinearLayout) getChildView(R.id.view_no_sign);
                Checks.checkNotNull(linearLayout3, StringDecoder.decode(""));
                linearLayout3.setVisibility(View.VISIBLE);
                return;
            // State 1 matches state 0 except that the normal panel is drawn at 40% opacity.
            case 1:
                if (this.day == 7) {
                    LinearLayout linearLayout4 = (LinearLayout) getChildView(R.id.view_sign_day_item);
                    Checks.checkNotNull(linearLayout4, StringDecoder.decode(""));
                    linearLayout4.setVisibility(View.GONE);
                    ConstraintLayout constraintLayout3 = (ConstraintLayout) getChildView(R.id.view_sing_box);
                    Checks.checkNotNull(constraintLayout3, StringDecoder.decode(""));
                    constraintLayout3.setVisibility(View.VISIBLE);
                    ((ImageView) getChildView(R.id.img_sing_box)).setImageResource(R.drawable.img_sign_random_box);
                    return;
                }
                LinearLayout linearLayout5 = (LinearLayout) getChildView(R.id.view_sign_day_item);
                Checks.checkNotNull(linearLayout5, StringDecoder.decode(""));
                linearLayout5.setAlpha(0.4f);
                LinearLayout linearLayout6 = (LinearLayout) getChildView(R.id.view_sign_day_item);
                Checks.checkNotNull(linearLayout6, StringDecoder.decode(""));
                linearLayout6.setVisibility(View.VISIBLE);
                ConstraintLayout constraintLayout4 = (ConstraintLayout) getChildView(R.id.view_sing_box);
                Checks.checkNotNull(constraintLayout4, StringDecoder.decode(""));
                constraintLayout4.setVisibility(View.GONE);
                ImageView imageView3 = (ImageView) getChildView(R.id.imgv_sign_check);
                Checks.checkNotNull(imageView3, StringDecoder.decode(""));
                imageView3.setVisibility(View.GONE);
                ImageView imageView4 = (ImageView) getChildView(R.id.imgv_type);
                Checks.checkNotNull(imageView4, StringDecoder.decode(""));
                imageView4.setVisibility(View.VISIBLE);
                LinearLayout linearLayout7 = (LinearLayout) getChildView(R.id.view_no_sign);
                Checks.checkNotNull(linearLayout7, StringDecoder.decode(""));
                linearLayout7.setVisibility(View.VISIBLE);
                return;
            // State 2 swaps the reward icon and the not-signed view for the check mark. On day 7
            // the box shows the check image instead of the random box.
            case 2:
                if (this.day == 7) {
                    LinearLayout linearLayout8 = (LinearLayout) getChildView(R.id.view_sign_day_item);
                    Checks.checkNotNull(linearLayout8, StringDecoder.decode(""));
                    linearLayout8.setVisibility(View.GONE);
                    ConstraintLayout constraintLayout5 = (ConstraintLayout) getChildView(R.id.view_sing_box);
                    Checks.checkNotNull(constraintLayout5, StringDecoder.decode(""));
                    constraintLayout5.setVisibility(View.VISIBLE);
                    ((ImageView) getChildView(R.id.img_sing_box)).setImageResource(R.drawable.img_sign_check);
                    return;
                }
                LinearLayout linearLayout9 = (LinearLayout) getChildView(R.id.view_sign_day_item);
                Checks.checkNotNull(linearLayout9, StringDecoder.decode(""));
                linearLayout9.setVisibility(View.VISIBLE);
                ConstraintLayout constraintLayout6 = (ConstraintLayout) getChildView(R.id.view_sing_box);
                Checks.checkNotNull(constraintLayout6, StringDecoder.decode(""));
                constraintLayout6.setVisibility(View.GONE);
                ImageView imageView5 = (ImageView) getChildView(R.id.imgv_sign_check);
                Checks.checkNotNull(imageView5, StringDecoder.decode(""));
                imageView5.setVisibility(View.VISIBLE);
                ImageView imageView6 = (ImageView) getChildView(R.id.imgv_type);
                Checks.checkNotNull(imageView6, StringDecoder.decode(""));
                imageView6.setVisibility(View.GONE);
                LinearLayout linearLayout10 = (LinearLayout) getChildView(R.id.view_no_sign);
                Checks.checkNotNull(linearLayout10, StringDecoder.decode(""));
                linearLayout10.setVisibility(View.GONE);
                return;
            // Unknown states change nothing.
            default:
                return;
        }
    }

    /**
     * Runs once from the constructor. The listener keeps a reference to this view and reads its
     * fields only when tapped.
     */
    private void initListeners() {
        ((LinearLayout) getChildView(R.id.view_sign_day_item_root)).setOnClickListener(new CPSignDayItemView$SignDayClickListener(this));
    }

    /**
     * Can be set or replaced at any time; null makes taps do nothing.
     */
    public final void setCPSignDayItemClickListener(ItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }

    /**
     * Id-to-child map that getChildView fills lazily.
     */
    private HashMap viewCache;

    public CPSignDayItemView(Context context, AttributeSet attributeSet, int i, int i2, ConstructorMarker constructorMarker) {
        // Bit 4 of i2 means the style argument was omitted. The two-argument constructor passes
        // i=0 and i2=4; 4 & 4 is nonzero, so 0 is used.
        this(context, attributeSet, (i2 & 4) != 0 ? 0 : i);
    }

    public CPSignDayItemView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, (ConstructorMarker) null);
    }

    /**
     * These static accessors let CPSignDayItemView$SignDayClickListener read the private fields.
     */
    public static final ItemClickListener getClickListener(CPSignDayItemView cPSignDayItemView) {
        return cPSignDayItemView.clickListener;
    }

    public static final CPDailySignItem getItem(CPSignDayItemView cPSignDayItemView) {
        return cPSignDayItemView.item;
    }

    public static final int getDay(CPSignDayItemView cPSignDayItemView) {
        return cPSignDayItemView.day;
    }

    // 按id缓存查找到的子View
    public View getChildView(int i) {
        // The map is created on the first lookup.
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        // A missing id stores null, which the get above treats as a miss, so an absent child is
        // searched for again on each call. A found child is served from the map from then on.
        View findViewById = findViewById(i);
        this.viewCache.put(Integer.valueOf(i), findViewById);
        return findViewById;
    }
}
