package to.jp.df.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.litesuits.orm.db.assit.QueryBuilder;

import feka.game.coins.signday.model.bean.CPDailySignItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SignDayDbHelperTest {

    /** Earlier tests in this JVM leave the LiteOrm instance on their application's database. */
    @Before
    public void resetLiteOrm() {
        ReflectionHelpers.setStaticField(LiteOrmHelper.class, "liteOrm", null);
    }

    @Test
    public void signDaySavedThroughLiteOrmIsQueriedBack() {
        LiteOrmHelper.getInstance().init(RuntimeEnvironment.getApplication());

        SignDayDbHelper.saveItem(new CPDailySignItem(30, true, "2024-05-01", "coin", false, true));
        SignDayDbHelper.saveItem(new CPDailySignItem(50, false, "2024-05-02", "diamond", true, false));

        List<CPDailySignItem> found = LiteOrmHelper.getInstance().getLiteOrm()
                .query(new QueryBuilder<>(CPDailySignItem.class).whereEquals("date_name", "2024-05-02"));
        assertEquals(1, found.size());
        assertEquals(new CPDailySignItem(50, false, "2024-05-02", "diamond", true, false), found.get(0));
        assertTrue(LiteOrmHelper.getInstance().getLiteOrm()
                .query(new QueryBuilder<>(CPDailySignItem.class).whereEquals("checkined", true)).get(0).hasAutoShow());
    }
}
