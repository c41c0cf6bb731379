/*
 * A row view for one house level in a shop list. bind stores a HouseLevelInfo and its position,
 * fills in the icons, chest rate and price, and then shows either an owned check or a buy button.
 * BuyClickListener reads the stored item and position through the static accessors when buy is
 * pressed, and passes the purchase to the listener set through setHouseItemViewClickListener.
 * showOwned and setBuyEnabled change the same two buttons later without rebinding.
 */
package feka.game.coins.house.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import feka.game.coins.R;

import java.util.HashMap;

import to.jp.df.download.Checks;
import to.jp.df.download.ConstructorMarker;
import to.jp.df.download.HouseLevelInfo;
import to.jp.df.download.NumberFormatter;
import to.jp.df.download.PrefStore;
import to.jp.df.download.StringDecoder;

public final class CPHouseItemView extends LinearLayout {
    private HashMap _$_findViewCache;
    private HouseItemClickListener clickListener;
    private HouseLevelInfo item;
    /**
     * -1 until bind runs.
     */
    private int position;

    public interface HouseItemClickListener {
        /**
         * Receives the row position and the item's coin price as an int.
         */
        void onItemBuy(int i, int i2);
    }

    /**
     * These static accessors give BuyClickListener, a separate class, read access to the row's
     * private fields.
     */
    public static final HouseItemClickListener clickListenerOf(CPHouseItemView view) {
        return view.clickListener;
    }

    public static final HouseLevelInfo itemOf(CPHouseItemView view) {
        return view.item;
    }

    public static final int positionOf(CPHouseItemView view) {
        return view.position;
    }

    public CPHouseItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 4, null);
    }

    public CPHouseItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Checks.paramNotNull(context, StringDecoder.decode(""));
        // Marks a row that has not been bound. An unbound row also has a null item, so its buy
        // button reports nothing.
        this.position = -1;
        LayoutInflater.from(context).inflate(R.layout.layout_house_item_view, (ViewGroup) this, true);
        initViews();
        // Called after inflate because initListeners looks up imgv_house_buy, which exists only
        // once the layout has been inflated into this view.
        initListeners();
    }

    /**
     * Position and item are stored before any view is touched, so a later click sees this binding.
     * A null item is stored first and then reported through Checks.throwNull before any level is
     * read.
     */
    public final void bind(HouseLevelInfo item2, int position2) {
        this.position = position2;
        this.item = item2;
        FrameLayout view_house_price = (FrameLayout) _$_findCachedViewById(R.id.view_house_price);
        Checks.valueNotNull(view_house_price, StringDecoder.decode(""));
        view_house_price.setVisibility(0);
        if (item2 == null) {
            Checks.throwNull();
        }
        int intValue = item2.getLevel();
        // Levels 1 to 3 set both the large house icon and the small level badge. The large icon
        // uses the _v2 artwork when PrefStore.INSTANCE.isSupported() returns true. Any other level
        // leaves whatever icons the row already had from its layout or an earlier bind.
        if (intValue != 1) {
            if (intValue != 2) {
                if (intValue == 3) {
                    ((ImageView) _$_findCachedViewById(R.id.imgv_house_icon)).setImageResource(PrefStore.INSTANCE.isSupported() ? R.drawable.img_house_level_icon3_v2 : R.drawable.img_house_level_icon3);
                    ((ImageView) _$_findCachedViewById(R.id.imgv_level_small_icon)).setImageResource(R.drawable.img_house_lv3);
                }
            } else {
                ((ImageView) _$_findCachedViewById(R.id.imgv_house_icon)).setImageResource(PrefStore.INSTANCE.isSupported() ? R.drawable.img_house_level_icon2_v2 : R.drawable.img_house_level_icon2);
                ((ImageView) _$_findCachedViewById(R.id.imgv_level_small_icon)).setImageResource(R.drawable.img_house_lv2);
            }
        } else {
            ((ImageView) _$_findCachedViewById(R.id.imgv_house_icon)).setImageResource(PrefStore.INSTANCE.isSupported() ? R.drawable.img_house_level_icon1_v2 : R.drawable.img_house_level_icon1);
            ((ImageView) _$_findCachedViewById(R.id.imgv_level_small_icon)).setImageResource(R.drawable.img_house_lv1);
        }
        TextView textView = (TextView) _$_findCachedViewById(R.id.tv_house_explain);
        Checks.valueNotNull(textView, StringDecoder.decode(""));
        // The chest count shown is 24 divided by productivity, cut down to an int; for example,
        // productivity 8 gives 3 and productivity 5 gives 4.
        textView.setText(getContext().getString(R.string.house_chests_every_day, String.valueOf((int) (24 / item2.getProductivity()))));
        TextView textView2 = (TextView) _$_findCachedViewById(R.id.tv_house_price);
        Checks.valueNotNull(textView2, StringDecoder.decode(""));
        // The price is narrowed to int before NumberFormatter formats it, so any fractional part
        // is dropped.
        textView2.setText(getContext().getString(R.string.day_collect_diamonds, NumberFormatter.formatNumber((int) item2.getCoinPrize())));
        // A row whose position is at least its level shows the check and hides buy (visibility 0
        // is VISIBLE, 8 is GONE). For example, level 2 at position 2 shows the check, and level 2
        // at position 1 shows the buy button.
        if (position2 >= item2.getLevel()) {
            ImageView imgv_house_check = (ImageView) _$_findCachedViewById(R.id.imgv_house_check);
            Checks.valueNotNull(imgv_house_check, StringDecoder.decode(""));
            imgv_house_check.setVisibility(0);
            ImageView imgv_house_buy = (ImageView) _$_findCachedViewById(R.id.imgv_house_buy);
            Checks.valueNotNull(imgv_house_buy, StringDecoder.decode(""));
            imgv_house_buy.setVisibility(8);
            return;
        }
        ImageView imgv_house_check2 = (ImageView) _$_findCachedViewById(R.id.imgv_house_check);
        Checks.valueNotNull(imgv_house_check2, StringDecoder.decode(""));
        imgv_house_check2.setVisibility(8);
        ImageView imgv_house_buy2 = (ImageView) _$_findCachedViewById(R.id.imgv_house_buy);
        Checks.valueNotNull(imgv_house_buy2, StringDecoder.decode(""));
        imgv_house_buy2.setVisibility(0);
    }

    /**
     * Switches the row to the owned look without changing item or position. A later bind works out
     * visibility again from position and level.
     */
    public final void showOwned() {
        ImageView imgv_house_check = (ImageView) _$_findCachedViewById(R.id.imgv_house_check);
        Checks.valueNotNull(imgv_house_check, StringDecoder.decode(""));
        imgv_house_check.setVisibility(0);
        ImageView imgv_house_buy = (ImageView) _$_findCachedViewById(R.id.imgv_house_buy);
        Checks.valueNotNull(imgv_house_buy, StringDecoder.decode(""));
        imgv_house_buy.setVisibility(8);
    }

    /**
     * Sets both enabled and clickable, so a disabled button shows its disabled state and delivers
     * no clicks to BuyClickListener.
     */
    public final void setBuyEnabled(boolean enabled) {
        ImageView imgv_house_buy = (ImageView) _$_findCachedViewById(R.id.imgv_house_buy);
        Checks.valueNotNull(imgv_house_buy, StringDecoder.decode(""));
        imgv_house_buy.setEnabled(enabled);
        ImageView imgv_house_buy2 = (ImageView) _$_findCachedViewById(R.id.imgv_house_buy);
        Checks.valueNotNull(imgv_house_buy2, StringDecoder.decode(""));
        imgv_house_buy2.setClickable(enabled);
    }

    private final void initViews() {
    }

    /**
     * One listener per row is enough, because it reads the current item and position each time it
     * fires.
     */
    private final void initListeners() {
        ((ImageView) _$_findCachedViewById(R.id.imgv_house_buy)).setOnClickListener(new BuyClickListener(this));
    }

    /**
     * Passing null clears the listener, and buy clicks then report nothing.
     */
    public final void setHouseItemViewClickListener(HouseItemClickListener clickListener2) {
        this.clickListener = clickListener2;
    }

    // Default-argument constructor: mask bit 4 drops the style.
    public CPHouseItemView(Context context, AttributeSet attrs, int defStyleAttr, int i, ConstructorMarker constructorMarker) {
        this(context, attrs, (i & 4) != 0 ? 0 : defStyleAttr);
    }

    /**
     * Same lazy id cache as in the other widgets: a stored null is searched for again on each
     * call.
     */
    public View _$_findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        if (view == null) {
            view = findViewById(i);
            this._$_findViewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }
}
