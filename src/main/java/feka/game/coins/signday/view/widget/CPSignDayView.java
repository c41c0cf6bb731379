/*
 * Holds seven CPSignDayItemView children with fixed ids and turns a seven-entry list of
 * CPDailySignItem into their display. setItems stores the list only when it has exactly seven
 * entries, then bindItems gives each child its 1-based position, reward coins, item, and a state
 * from getSignState. getSignState compares the item's date name with TimeFormatter.formatNowAlt().
 * Taps flow the other way: each child's listener, installed in the constructor, passes the day and
 * date name on to the single listener set here, which is looked up at tap time. Child lookups go
 * through a cached getChildView, so the layout must be inflated first.
 */
package feka.game.coins.signday.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import feka.game.coins.R;
import feka.game.coins.signday.model.bean.CPDailySignItem;
import feka.game.coins.signday.view.widget.CPSignDayItemView.ItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;

import to.jp.df.download.ConstructorMarker;
import to.jp.df.download.StringDecoder;
import to.jp.df.download.TimeFormatter;
import to.jp.df.download.Checks;

/**
 * 每日签到的View
 */
public final class CPSignDayView extends LinearLayout {

    /**
     * Either null or a list of exactly seven entries, because setItems rejects any other size.
     */
    private ArrayList<CPDailySignItem> items = null;
    /**
     * Read at tap time by every child's forwarding listener; null drops taps.
     */
    private ItemClickListener          itemClickListener;

    public CPSignDayView(Context context, AttributeSet attributeSet, int id) {
        super(context, attributeSet, id);
        Checks.checkParameterNotNull(context, StringDecoder.decode(""));
        // Inflation has to precede initItemListeners because that method fetches the seven
        // children by id.
        LayoutInflater.from(context).inflate(R.layout.layout_sign_day_view, this, true);
        initItemListeners();
    }

    public final void setItems(ArrayList<CPDailySignItem> arrayList) {
        // A null list, or a list of any other size, is ignored and the previous list stays; for
        // example, six entries leave items unchanged.
        if (arrayList != null && arrayList.size() == 7) {
            this.items = arrayList;
        }
        // Runs even when the list was rejected, so the stored list is rebound and every state is
        // recomputed against the current formatNowAlt() value.
        bindItems();
    }

    /**
     * The seven forwarding listeners are identical except for the child they are attached to. Each
     * one reads CPSignDayView.this.itemClickListener when a tap arrives, so
     * setSignDayItemClickListener may be called before or after this runs.
     */
    private void initItemListeners() {
        ((CPSignDayItemView) getChildView(R.id.view_sign_day_one)).setCPSignDayItemClickListener(new ItemClickListener() {
            @Override
            public void onDaySelected(int i, String str) {
                Checks.checkParameterNotNull(str, StringDecoder.decode(""));
                // Fetched on each tap rather than captured, so a replaced or cleared outer
                // listener takes effect immediately.
                ItemClickListener itemClickListener = CPSignDayView.this.itemClickListener;
                if (itemClickListener != null) {
                    itemClickListener.onDaySelected(i, str);
                }
            }
        });
        ((CPSignDayItemView) getChildView(R.id.view_sign_day_two)).setCPSignDayItemClickListener(new ItemClickListener() {
            @Override
            public void onDaySelected(int i, String str) {
                Checks.checkParameterNotNull(str, StringDecoder.decode(""));
                ItemClickListener itemClickListener = CPSignDayView.this.itemClickListener;
                if (itemClickListener != null) {
                    itemClickListener.onDaySelected(i, str);
                }
            }
        });
        ((CPSignDayItemView) getChildView(R.id.view_sign_day_three)).setCPSignDayItemClickListener(new ItemClickListener() {
            @Override
            public void onDaySelected(int i, String str) {
                Checks.checkParameterNotNull(str, StringDecoder.decode(""));
                ItemClickListener itemClickListener = CPSignDayView.this.itemClickListener;
                if (itemClickListener != null) {
                    itemClickListener.onDaySelected(i, str);
                }
            }
        });
        ((CPSignDayItemView) getChildView(R.id.view_sign_day_four)).setCPSignDayItemClickListener(new ItemClickListener() {
            @Override
            public void onDaySelected(int i, String str) {
                Checks.checkParameterNotNull(str, StringDecoder.decode(""));
                ItemClickListener itemClickListener = CPSignDayView.this.itemClickListener;
                if (itemClickListener != null) {
                    itemClickListener.onDaySelected(i, str);
                }
            }
        });
        ((CPSignDayItemView) getChildView(R.id.view_sign_day_five)).setCPSignDayItemClickListener(new ItemClickListener() {
            @Override
            public void onDaySelected(int i, String str) {
                Checks.checkParameterNotNull(str, StringDecoder.decode(""));
                ItemClickListener itemClickListener = CPSignDayView.this.itemClickListener;
                if (itemClickListener != null) {
                    itemClickListener.onDaySelected(i, str);
                }
            }
        });
        ((CPSignDayItemView) getChildView(R.id.view_sign_day_six)).setCPSignDayItemClickListener(new ItemClickListener() {
            @Override
            public void onDaySelected(int i, String str) {
                Checks.checkParameterNotNull(str, StringDecoder.decode(""));
                ItemClickListener itemClickListener = CPSignDayView.this.itemClickListener;
                if (itemClickListener != null) {
                    itemClickListener.onDaySelected(i, str);
                }
            }
        });
        ((CPSignDayItemView) getChildView(R.id.view_sign_day_seven)).setCPSignDayItemClickListener(new ItemClickListener() {
            @Override
            public void onDaySelected(int i, String str) {
                Checks.checkParameterNotNull(str, StringDecoder.decode(""));
                ItemClickListener itemClickListener = CPSignDayView.this.itemClickListener;
                if (itemClickListener != null) {
                    itemClickListener.onDaySelected(i, str);
                }
            }
        });
    }

    /**
     * List position i goes to the child with the matching id and day number i+1, so entry 6 binds
     * the seventh child as day 7, which that child draws as a box. While no valid list is stored,
     * the children are left untouched.
     */
    private void bindItems() {
        ArrayList<CPDailySignItem> list = this.items;
        if (list != null && list.size() == 7) {
            CPSignDayItemView cPSignDayItemView = (CPSignDayItemView) getChildView(R.id.view_sign_day_one);
            // The state comes from the entry's own date name and signed flag. The coins become the
            // child's diamonds amount.
            int signState = getSignState(list.get(0).getDateName(), list.get(0).isSigned());
            int rewardCoins = list.get(0).getRewardCoins();
            CPDailySignItem cPDailySignItem = list.get(0);
            Checks.checkNotNull(cPDailySignItem, StringDecoder.decode(""));
            cPSignDayItemView.bind(signState, 1, rewardCoins, cPDailySignItem);
            CPSignDayItemView cPSignDayItemView2 = (CPSignDayItemView) getChildView(R.id.view_sign_day_two);
            int signState2 = getSignState(list.get(1).getDateName(), list.get(1).isSigned());
            int rewardCoins2 = list.get(1).getRewardCoins();
            CPDailySignItem cPDailySignItem2 = list.get(1);
            Checks.checkNotNull(cPDailySignItem2, StringDecoder.decode(""));
            cPSignDayItemView2.bind(signState2, 2, rewardCoins2, cPDailySignItem2);
            CPSignDayItemView cPSignDayItemView3 = (CPSignDayItemView) getChildView(R.id.view_sign_day_three);
            int signState3 = getSignState(list.get(2).getDateName(), list.get(2).isSigned());
            int rewardCoins3 = list.get(2).getRewardCoins();
            CPDailySignItem cPDailySignItem3 = list.get(2);
            Checks.checkNotNull(cPDailySignItem3, StringDecoder.decode(""));
            cPSignDayItemView3.bind(signState3, 3, rewardCoins3, cPDailySignItem3);
            CPSignDayItemView cPSignDayItemView4 = (CPSignDayItemView) getChildView(R.id.view_sign_day_four);
            int signState4 = getSignState(list.get(3).getDateName(), list.get(3).isSigned());
            int rewardCoins4 = list.get(3).getRewardCoins();
            CPDailySignItem cPDailySignItem4 = list.get(3);
            Checks.checkNotNull(cPDailySignItem4, StringDecoder.decode(""));
            cPSignDayItemView4.bind(signState4, 4, rewardCoins4, cPDailySignItem4);
            CPSignDayItemView cPSignDayItemView5 = (CPSignDayItemView) getChildView(R.id.view_sign_day_five);
            int signState5 = getSignState(list.get(4).getDateName(), list.get(4).isSigned());
            int rewardCoins5 = list.get(4).getRewardCoins();
            CPDailySignItem cPDailySignItem5 = list.get(4);
            Checks.checkNotNull(cPDailySignItem5, StringDecoder.decode(""));
            cPSignDayItemView5.bind(signState5, 5, rewardCoins5, cPDailySignItem5);
            CPSignDayItemView cPSignDayItemView6 = (CPSignDayItemView) getChildView(R.id.view_sign_day_six);
            int signState6 = getSignState(list.get(5).getDateName(), list.get(5).isSigned());
            int rewardCoins6 = list.get(5).getRewardCoins();
            CPDailySignItem cPDailySignItem6 = list.get(5);
            Checks.checkNotNull(cPDailySignItem6, StringDecoder.decode(""));
            cPSignDayItemView6.bind(signState6, 6, rewardCoins6, cPDailySignItem6);
            CPSignDayItemView cPSignDayItemView7 = (CPSignDayItemView) getChildView(R.id.view_sign_day_seven);
            int signState7 = getSignState(list.get(6).getDateName(), list.get(6).isSigned());
            int rewardCoins7 = list.get(6).getRewardCoins();
            CPDailySignItem cPDailySignItem7 = list.get(6);
            Checks.checkNotNull(cPDailySignItem7, StringDecoder.decode(""));
            cPSignDayItemView7.bind(signState7, 7, rewardCoins7, cPDailySignItem7);
        }
    }

    // 早于今天: 已签2/未签1; 今天: 已签2/未签0; 其余为0
    private int getSignState(String dateName, boolean signed) {
        // Ordering uses String.compareTo, which is lexicographic. It agrees with date order only
        // when both strings share the same fixed-width layout with the most significant part
        // first; for example, "9" sorts after "10".
        int i2 = 0;
        String formatNowAlt = TimeFormatter.formatNowAlt();

        // A null date name gives 0, the same result as a later date name.
        if(dateName!=null){
            if(formatNowAlt.compareTo(dateName)>0){
                if(signed) {
                    i2 = 2;
                }else {
                    i2 = 1;
                }
            }else if(formatNowAlt.compareTo(dateName)>=0){
                if(signed) {
                    i2 = 2;
                }else {
                    i2 = 0;
                }
            }
        }else
        {
            i2=0;
        }

        return i2;
    }

    /**
     * Null is allowed; taps then stop at the forwarding listeners.
     */
    public final void setSignDayItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    private HashMap viewCache;

    public CPSignDayView(Context context, AttributeSet attributeSet, int i, int i2, ConstructorMarker constructorMarker) {
        // As in CPSignDayItemView, bit 4 of i2 substitutes 0 for the style argument; the
        // two-argument constructor passes i2=4.
        this(context, attributeSet, (i2 & 4) != 0 ? 0 : i);
    }

    public CPSignDayView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, (ConstructorMarker) null);
    }

    /**
     * Static read access to the outer listener field.
     */
    public static final ItemClickListener getItemClickListener(CPSignDayView cPSignDayView) {
        return cPSignDayView.itemClickListener;
    }

    // 按id缓存查找到的子View
    public View getChildView(int i) {
        // Same lazy cache as in CPSignDayItemView: null results are stored but treated as misses,
        // so absent ids are looked up again.
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(i);
        this.viewCache.put(Integer.valueOf(i), findViewById);
        return findViewById;
    }
}
