/*
 * Keeps traffic records in a SQLite database through one shared helper that getInstance creates.
 * saveRecord asks hasRecord whether a row matching the user, host, network type and channel flag
 * exists, then queues one of two statements through enqueueSql. enqueueSql buffers statements in
 * pending and runs them in order once more than five are waiting or a commit is requested. It
 * counts executed statements that contain a marker text, and past 4000 of them it runs onUpgrade
 * to reset the tables. queryRecords reads up to 100 rows, optionally filtered by a value derived
 * from the current time. The methods that touch the database are synchronized on the same
 * instance.
 */
package com.taobao.accs.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.taobao.accs.ut.monitor.TrafficsMonitor;
import com.taobao.accs.utl.ALog;
import com.taobao.accs.utl.UtilityImpl;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import to.jp.df.download.StringDecoder;

public class TrafficDbHelper extends SQLiteOpenHelper {

	private Context context;

	/**
	 * Volatile so that the unsynchronized first check in getInstance sees a fully built helper
	 * once another thread has published it.
	 */
	private static volatile TrafficDbHelper instance = null;
	private static final Lock lock = new ReentrantLock();
	/**
	 * Counts executed statements containing the marker text since the last reset; it lives only in
	 * memory, so it starts at zero for each new instance.
	 */
	public int insertCount = 0;

	/**
	 * FIFO queue of statements not yet executed, touched only inside the synchronized enqueueSql.
	 */
	LinkedList<PendingStatement> pending = new LinkedList<PendingStatement>();

	private TrafficDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
		this.context = context;
	}

	@Override
	public SQLiteDatabase getWritableDatabase() {
		// Opens the database, then passes its file path and 100*1024 (102400) to a.a; a writable
		// database is returned only when that returns true, otherwise null, so every caller must
		// handle null.
		SQLiteDatabase db =super.getWritableDatabase();
		if(com.taobao.accs.utl.a.a(db.getPath(), 100*1024)){
			return super.getWritableDatabase();
		}else{
			return null;
		}
	}

	
	
	public static TrafficDbHelper getInstance(Context context) {
		// Double-checked creation: the outer test skips locking once the helper exists, and the
		// inner test stops two racing threads from both constructing it; only the context from the
		// first call is kept.
		if (instance == null) {
			synchronized (TrafficDbHelper.class) {
				if (instance == null) {
					// Version 3 here means SQLiteOpenHelper calls onUpgrade when the stored
					// database has a lower version.
					instance = new TrafficDbHelper(context,
							StringDecoder.decode(""), null, 3);
				}
			}
		}

		return instance;
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		try {
			// The create statement runs only when this thread wins tryLock; if another thread
			// holds the lock it is skipped.
			if (lock.tryLock()) {
				db.execSQL(StringDecoder.decode(""));
			}
		} finally {
			lock.unlock();
		}
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion,
			int newVersion) {
		// Acts only on a version increase; enqueueSql calls this with 0 and 1 to force the
		// statement sequence, and onCreate then runs the create statement again.
		if (oldVersion < newVersion) {
			db.execSQL(StringDecoder.decode(""));
			db.execSQL(StringDecoder.decode(""));
			db.execSQL(StringDecoder.decode(""));
			db.execSQL(StringDecoder.decode(""));
			db.execSQL(StringDecoder.decode(""));
			db.execSQL(StringDecoder.decode(""));
			db.execSQL(StringDecoder.decode(""));
			db.execSQL(StringDecoder.decode(""));
			db.execSQL(StringDecoder.decode(""));
			onCreate(db);
		}
	}

	public void saveRecord(String host, String connectType, String networkType,
			boolean isChannel, long time, String userId) {

		// A new row binds userId, host, connectType, networkType, the flag as "true"/"false" and
		// time; an existing one binds time first, then the four values hasRecord matched on. Both
		// commit at once.
		if (!hasRecord(host, networkType, isChannel, userId)) {
			enqueueSql(StringDecoder.decode(""), new Object[] {
					userId, host, connectType, networkType, String.valueOf(isChannel),
					Long.valueOf(time) }, true);
		} else {
			enqueueSql(StringDecoder.decode(""), new Object[] {
					Long.valueOf(time), userId, host, networkType,
					String.valueOf(isChannel) }, true);
		}
	}

	/**
	 * True only when the query returns at least one row; a null database or any exception yields
	 * false, and only the row count is used.
	 */
	private synchronized boolean hasRecord(String host, String connectType,
			boolean isChannel, String userId) {
		boolean result = false;
		SQLiteDatabase db = null;
		Cursor cursor = null;

		try {
			db = getWritableDatabase();
			if (db == null)
				return false;
			cursor = db.query(StringDecoder.decode(""), new String[] {
					StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
					StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")
					}, StringDecoder.decode(""), new String[]{userId, host, connectType, String.valueOf(isChannel)},
					null, null, null, String.valueOf(100));

			if (cursor != null && cursor.getCount() > 0) {
				result = true;
			}
		} catch (Exception e) {
			ALog.w(StringDecoder.decode(""),e.toString());
		} finally {
			// The cursor is closed here, while the database stays open for the next call.
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}

	public void flush() {
		// Passing no arguments with commit set runs this statement together with everything still
		// queued before it.
		enqueueSql(StringDecoder.decode(""), null, true);
	}

	/**
	 * Returns null when the database or cursor is unavailable; on an exception it returns the
	 * records built so far, which may be an empty list.
	 */
	public List<TrafficsMonitor.a> queryRecords(boolean isFilter) {
		synchronized (this) {
			List<TrafficsMonitor.a> records = new ArrayList<TrafficsMonitor.a>();
			SQLiteDatabase db = null;
			Cursor cursor = null;
			try {
				db = getWritableDatabase();
				if (db == null)
					return null;
				if (isFilter) {
					cursor = db.query(StringDecoder.decode(""), new String[] {
							StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
							StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")
							}, StringDecoder.decode(""),
							new String[] { UtilityImpl.a(System
									.currentTimeMillis()) }, null, null, null,
							String.valueOf(100));
				} else {
					cursor = db.query(StringDecoder.decode(""), new String[] {
							StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
							StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")
							}, null, null, null, null,
							null, String.valueOf(100));
				}
				if (cursor == null) {
					return null;
				} else {
					// An empty result skips the loop and returns an empty list.
					if (cursor.moveToFirst()) {

						do {
							// Indexes 1 to 6 follow the projection order; column 0 is requested
							// but not read.
							String rowId = cursor.getString(1);
							String host = cursor.getString(2);
							String user = cursor.getString(3);
							String network = cursor.getString(4);
							// Boolean.valueOf yields true only for "true" (case ignored), matching
							// the String.valueOf(isChannel) text that saveRecord stores.
							boolean isChannel = Boolean.valueOf(cursor
									.getString(5));
							long modifyTime = cursor.getLong(6);
							// Rows with no network value or a modify time of zero or less are left
							// out of the result.
							if (network != null && modifyTime > 0) {
								TrafficsMonitor.a record = new TrafficsMonitor.a(rowId,
										network, user, isChannel, host,
										modifyTime);
								records.add(record);
							}
						} while (cursor.moveToNext());
					}
					return records;
				}
			} catch (Exception e) {
				ALog.w(StringDecoder.decode(""),e.toString());
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			return records;
		}
	}

	/**
	 * Statements wait until the queue exceeds five or isCommit is set: five calls with isCommit
	 * false leave five queued, and the sixth runs all six in order. If no database is returned
	 * they stay queued for the next attempt.
	 */
	private synchronized void enqueueSql(String sql, Object[] args,
			boolean isCommit) {
		try {
			pending.add(new PendingStatement(sql, args));

			SQLiteDatabase db = null;
			if (pending.size() > 5 || isCommit) {
				db = getWritableDatabase();
				if (db == null)
					return;
				try {
					while (pending.size() > 0) {
						PendingStatement ps = pending.removeFirst();
						if (ps.args != null) {
							db.execSQL(ps.sql, ps.args);
						} else {
							db.execSQL(ps.sql);
						}

						// On the 4001st counted statement the tables are reset and the count
						// cleared; break leaves any remaining statements in pending for the next
						// flush.
						if (ps.sql.contains(StringDecoder.decode(""))) {
							insertCount++;
							if (insertCount > 4000) { // 记录条数超出4000
								// 清除全表
								ALog.d(StringDecoder.decode(""),StringDecoder.decode(""));
								onUpgrade(db, 0, 1);
								insertCount = 0;
								break;
							}
						}
					}
				} finally {
					// The database is closed after each batch; the next call reopens it through
					// getWritableDatabase.
					db.close();
				}

			}

		} catch (Exception e) {
			ALog.d(StringDecoder.decode(""), e.toString());
		}
	}
	
	/**
	 * Pairs SQL text with its bind arguments; null arguments select the plain execSQL call.
	 */
	class PendingStatement {
		String sql;
		Object[] args;

		private PendingStatement(String s, Object[] o) {

			sql = s;
			args = o;
		}
	}

}
