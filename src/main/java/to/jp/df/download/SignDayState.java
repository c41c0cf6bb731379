/*
 * Holds one sign-in period's data in datas and derives today's status from its current-period item
 * list. Each method finds today's item by comparing item date names with
 * TimeFormatter.formatNowAlt. The counting methods store results in fields (signedDays,
 * pendingCount, rewardReady), while the query methods return values directly. Each derived method
 * treats a null datas or a null period list as empty and yields zero or false.
 */
package to.jp.df.download;

import android.text.TextUtils;

import feka.game.coins.signday.model.bean.CPDailySignDatas;
import feka.game.coins.signday.model.bean.CPDailySignItem;

import java.util.ArrayList;
import java.util.Iterator;

public final class SignDayState {
    public static final String TAG = StringDecoder.decode("");
    public static final String REWARD_KEY = StringDecoder.decode("");
    public static final String STORE_NAME = StringDecoder.decode("");
    public static final String DATAS_KEY = StringDecoder.decode("");
    public static final String CHECKED_KEY = StringDecoder.decode("");
    public static final Companion Companion = new Companion(null);

    private CPDailySignDatas datas;
    private int signedDays;
    private int checkedCount;
    private int pendingCount;
    /**
     * Only updateRewardReady writes this flag, and it only ever sets it to true. Nothing in this
     * class sets it back to false.
     */
    private boolean rewardReady;

    public final CPDailySignDatas getDatas() {
        return this.datas;
    }

    public final void setDatas(CPDailySignDatas datas) {
        this.datas = datas;
    }

    public final int getCheckedCount() {
        return this.pendingCount;
    }

    public final void setCheckedCount(int checkedCount) {
        this.checkedCount = checkedCount;
    }

    public final boolean isRewardReady() {
        return this.rewardReady;
    }

    public final void countCheckedDays() {
        // The count is reset first, so repeated calls recount instead of adding up. With no data
        // it stays 0.
        this.signedDays = 0;
        CPDailySignDatas datas = this.datas;
        if (datas != null) {
            ArrayList<CPDailySignItem> items = datas.getCurrentPeriod();
            if (items != null) {
                for (CPDailySignItem item : items) {
                    if (item.isSigned()) {
                        ++this.signedDays;
                    }
                }
            }
        }
    }

    public final void updateRewardReady() {
        // pendingCount ends as the 1-based position of today's item, for example 3 when today is
        // the third item. If no item matches, it ends as the list size.
        this.pendingCount = 0;
        CPDailySignDatas datas = this.datas;
        if (datas != null && datas.getCurrentPeriod() != null) {
            ArrayList<CPDailySignItem> items = datas.getCurrentPeriod();
            if (items == null) {
                Checks.throwNpe();
            }

            for (CPDailySignItem item : items) {
                ++this.pendingCount;
                if (TextUtils.equals(item.getDateName(), TimeFormatter.formatNowAlt())) {
                    return;
                }

                // Seventh day of the period already lies in the past
                if (this.pendingCount == 7) {
                    String now = TimeFormatter.formatNow();
                    String dateName = item.getDateName();
                    if (dateName == null) {
                        Checks.throwNpe();
                    }
                    // String.compareTo orders the two strings character by character. A positive
                    // result means the current time string sorts after the seventh item's date
                    // name.
                    if (now.compareTo(dateName) > 0) {
                        this.rewardReady = true;
                    }
                }
            }
        }
    }

    public final int getTodayPoints() {
        CPDailySignDatas datas = this.datas;
        int points = 0;
        if (datas != null && datas.getCurrentPeriod() != null) {
            ArrayList<CPDailySignItem> items = datas.getCurrentPeriod();
            if (items == null) {
                Checks.throwNpe();
            }
            Iterator<CPDailySignItem> iterator = items.iterator();
            CPDailySignItem item;
            // Scans until an item's date name equals today's string. If the list ends first,
            // points stays 0.
            do {
                if (!iterator.hasNext()) {
                    return points;
                }
                item = iterator.next();
            } while (!TextUtils.equals(item.getDateName(), TimeFormatter.formatNowAlt()));
            points = item.getRewardCoins();
        }

        return points;
    }

    public final boolean isTodayChecked() {
        CPDailySignDatas datas = this.datas;
        boolean checked = false;
        if (datas != null && datas.getCurrentPeriod() != null) {
            ArrayList<CPDailySignItem> items = datas.getCurrentPeriod();
            if (items == null) {
                Checks.throwNpe();
            }
            Iterator<CPDailySignItem> iterator = items.iterator();
            CPDailySignItem item;
            // Returns false when no item is dated today. Otherwise it returns that item's signed
            // flag.
            do {
                if (!iterator.hasNext()) {
                    return checked;
                }
                item = iterator.next();
            } while (!TextUtils.equals(item.getDateName(), TimeFormatter.formatNowAlt()));
            checked = item.isSigned();
        }

        return checked;
    }

    // Reward of the day after today; falls back to the first day of the period
    public final int getNextReward() {
        CPDailySignDatas datas = this.datas;
        int reward = 0;
        if (datas != null && datas.getCurrentPeriod() != null) {
            ArrayList<CPDailySignItem> items = datas.getCurrentPeriod();
            if (items == null) {
                Checks.throwNpe();
            }

            // index starts at -1, so after the loop it holds today's position, or size - 1 when no
            // item matches. An empty list leaves it at -1.
            int index = -1;
            for (CPDailySignItem item : items) {
                index++;
                if (TextUtils.equals(item.getDateName(), TimeFormatter.formatNowAlt())) {
                    break;
                }
            }

            // Example with seven items: today at position 2 gives index 3, so item 3's reward is
            // returned. Today at position 6 gives 7, which fails the bound and falls through to
            // the first item. An empty list gives 0, fails the bound, and returns 0.
            if (++index >= 0) {
                ArrayList<CPDailySignItem> sizeItems = datas.getCurrentPeriod();
                if (index < (sizeItems != null ? sizeItems.size() : 0)) {
                    ArrayList<CPDailySignItem> nextItems = datas.getCurrentPeriod();
                    if (nextItems != null) {
                        CPDailySignItem nextItem = nextItems.get(index);
                        if (nextItem != null) {
                            return nextItem.getRewardCoins();
                        }
                    }
                    return reward;
                }
            }

            // This fallback is also reached when no item is dated today, because index then equals
            // the list size.
            ArrayList<CPDailySignItem> sizeItems = datas.getCurrentPeriod();
            if ((sizeItems != null ? sizeItems.size() : 0) > 0) {
                ArrayList<CPDailySignItem> firstItems = datas.getCurrentPeriod();
                if (firstItems != null) {
                    CPDailySignItem firstItem = firstItems.get(0);
                    if (firstItem != null) {
                        reward = firstItem.getRewardCoins();
                    }
                    return reward;
                }
            }
            return reward;
        }

        return reward;
    }

    public final CPDailySignDatas loadDatasFromCache() {
        // Reads the parcelled data from the named store without assigning it to datas. To use it
        // as this object's state, pass the result to setDatas.
        return BaseStore.Companion.create(STORE_NAME).getParcelable(DATAS_KEY, CPDailySignDatas.class);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(ConstructorMarker marker) {
            this();
        }
    }
}
