/*
 * Stores daily sign-in items through the shared LiteOrm instance, keyed by date name. saveItem
 * calls findItemByDate to find any stored row for the same date, then updates that row or inserts
 * a new one. Both methods print and swallow exceptions. Both skip the database call when
 * LiteOrmHelper provides no LiteOrm.
 */
package to.jp.df.download;

import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.assit.QueryBuilder;

import feka.game.coins.signday.model.bean.CPDailySignItem;

import java.util.ArrayList;

public final class SignDayDbHelper {
    public static final SignDayDbHelper INSTANCE = new SignDayDbHelper();

    private SignDayDbHelper() {
    }

    public static final void saveItem(CPDailySignItem item) {
        if (item == null) {
            return;
        }
        // This lookup sits outside the try block. findItemByDate catches its own exceptions and
        // returns null on failure, which sends the item down the insert path.
        CPDailySignItem stored = findItemByDate(item.getDateName());
        try {
            if (stored != null) {
                // Flags are copied only when the stored row has them set. So a true flag already
                // saved survives an update from an item whose flag is false, and a false stored
                // flag never clears a true one on the item.
                if (stored.hasAutoShow()) {
                    item.setHasAutoShow(stored.hasAutoShow());
                }

                if (stored.hasDoubleEnergy()) {
                    item.setHasDoubleEnergy(stored.hasDoubleEnergy());
                }

                LiteOrmHelper helper = LiteOrmHelper.getInstance();
                Checks.checkNotNullExpressionValue(helper, StringDecoder.decode(""));
                LiteOrm orm = helper.getLiteOrm();
                if (orm != null) {
                    orm.update(item);
                }
            } else {
                LiteOrmHelper helper = LiteOrmHelper.getInstance();
                Checks.checkNotNullExpressionValue(helper, StringDecoder.decode(""));
                LiteOrm orm = helper.getLiteOrm();
                if (orm != null) {
                    orm.insert(item);
                }
            }
        } catch (Exception e) {
            // A failed insert or update is only logged, and the caller is not told.
            e.printStackTrace();
        }
    }

    public static final CPDailySignItem findItemByDate(String dateName) {
        ArrayList list = null;
        CPDailySignItem item = null;
        // A null date name skips the query and returns null. Otherwise the first matching row is
        // returned. An empty result, a missing LiteOrm or an exception also returns null.
        if (dateName != null) {
            try {
                QueryBuilder builder = new QueryBuilder<>(CPDailySignItem.class).whereEquals(StringDecoder.decode(""), dateName);
                Checks.checkNotNullExpressionValue(builder, StringDecoder.decode(""));
                LiteOrmHelper helper = LiteOrmHelper.getInstance();
                Checks.checkNotNullExpressionValue(helper, StringDecoder.decode(""));
                LiteOrm orm = helper.getLiteOrm();
                if (orm != null) {
                    list = orm.query(builder);
                }
                if (list != null && list.size() > 0) {
                    item = (CPDailySignItem) list.get(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return item;
    }
}
