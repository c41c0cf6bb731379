/*
 * Stores TrackEvent records in a single SQLite table looked up by a string key, serving as a
 * ResourceCache. getRecord rebuilds an event from three columns of the first matching row, or
 * returns null when none matches. saveRecord runs the same lookup, then updates the matching row
 * or inserts a new one. onUpgrade throws, so raising the version passed to the constructor makes
 * opening an existing database fail.
 */
package com.daltedex.ads.naga.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import to.jp.df.download.acf;

public class StorageDatabase extends SQLiteOpenHelper implements ResourceCache {

	/**
	 * Projection shared by both queries; the code reads three of these columns back by name.
	 */
	public static final String[] COLUMNS = {
			acf.fff(""),
			acf.fff(""),
			acf.fff(""),
			acf.fff("")};

	public StorageDatabase(final Context context) {
		super(context, acf.fff(""), null, 1);

		// The null check runs only after the superclass has already received the context.
		if (context == null) {
			throw new NullPointerException();
		}
	}

	@Override
	public void onCreate(final SQLiteDatabase db) {

		if (db == null) {
			throw new NullPointerException();
		}
		db.execSQL(acf.fff(""));
	}

	@Override
	public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {

		throw new IllegalStateException(acf.fff(""));
	}

	@Override
	public TrackEvent getRecord(final String key) {

		// Null keys are rejected before the database is opened.
		if (key == null) {
			throw new NullPointerException();
		}
		Cursor cursor = null;
		try {
			final SQLiteDatabase database = getReadableDatabase();
			cursor = database.query(acf.fff(""), COLUMNS, acf.fff(""), new String[]{key}, null, null, null);
			// Only the first matching row is used, even if several rows share the key.
			if (cursor != null && cursor.moveToFirst()) {
				final String name = cursor.getString(cursor.getColumnIndexOrThrow(acf.fff("")));
				final long timestamp = cursor.getLong(cursor.getColumnIndexOrThrow(acf.fff("")));
				final String value = cursor.getString(cursor.getColumnIndexOrThrow(acf.fff("")));
				return new TrackEvent(name, timestamp, value);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	@Override
	public void saveRecord(final String key, final TrackEvent value) {

		// Both key and value must be non-null, and this is checked before any database access.
		for (final Object arg : new Object[]{key, value}) {
			if (arg == null) {
				throw new NullPointerException();
			}
		}
		if (key == null) {
			throw new NullPointerException();
		}
		final boolean recordExists;
		Cursor cursor = null;
		try {
			final SQLiteDatabase database = getReadableDatabase();
			cursor = database.query(acf.fff(""), COLUMNS, acf.fff(""), new String[]{key}, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				final String name = cursor.getString(cursor.getColumnIndexOrThrow(acf.fff("")));
				final long timestamp = cursor.getLong(cursor.getColumnIndexOrThrow(acf.fff("")));
				final String value_1 = cursor.getString(cursor.getColumnIndexOrThrow(acf.fff("")));
				// A freshly constructed object is never null, so this is true whenever a row was
				// found.
				recordExists = new TrackEvent(name, timestamp, value_1) != null;
			} else {
				recordExists = false;
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		final ContentValues values = new ContentValues();
		values.put(acf.fff(""), value.name);
		values.put(acf.fff(""), value.timestamp);
		values.put(acf.fff(""), value.value);

		// The lookup and the write use separate database handles, and each write path opens the
		// writable handle itself.
		if (recordExists) {
			final SQLiteDatabase database = getWritableDatabase();
			final String[] args = {key};
			database.update(acf.fff(""), values, acf.fff(""), args);
		} else {
			final SQLiteDatabase database = getWritableDatabase();
			database.insert(acf.fff(""), null, values);
		}
	}
}
