/*
 * Provides one process-wide LiteOrm database, built lazily from the application Context at schema
 * version 3 and registered for upgrade callbacks. Call init once with a Context; getLiteOrm
 * retries creation later if the first attempt did not happen or failed.
 */
package to.jp.df.download;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseLockedException;

import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.DataBaseConfig;
import com.litesuits.orm.db.assit.SQLiteHelper;

public class LiteOrmHelper implements SQLiteHelper.OnUpdateListener {
	private static final String DB_NAME = StringDecoder.decode("");
	private static LiteOrm liteOrm;
	private static volatile LiteOrmHelper instance = null;
	private Context context;

	/**
	 * Double-checked locking on a volatile field, so concurrent first calls still create a single
	 * helper.
	 */
	public static LiteOrmHelper getInstance() {
		if (instance == null) {
			synchronized (LiteOrmHelper.class) {
				if (instance == null) {
					instance = new LiteOrmHelper();
				}
			}
		}
		return instance;
	}

	public void init(Context context) {
		this.context = context;
		initLiteOrm(context);
	}

	private void initLiteOrm(Context context) {
		if (context == null) {
			return;
		}
		if (liteOrm != null) {
			return;
		}
		DataBaseConfig config = new DataBaseConfig(context.getApplicationContext(), DB_NAME);
		config.dbVersion = 3; // 如果你想改变数据库结构，请改变此版本号
		config.onUpdateListener = this;
		try {
			liteOrm = LiteOrm.newSingleInstance(config);
			liteOrm.setDebugged(false);
		} catch (SQLiteDatabaseLockedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null when init was never called with a non-null Context, or when creation keeps
	 * failing.
	 */
	public LiteOrm getLiteOrm() {
		if (liteOrm == null) {
			initLiteOrm(context);
		}
		return liteOrm;
	}

	@Override
	public void onUpdate(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
