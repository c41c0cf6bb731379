/*
 * SQLite store for host records (e) and their IP records (g) in two tables created by onCreate.
 * a_6 replaces a host: it deletes any record matching k and j, then inserts the host row and its
 * IP rows in one transaction, linking each IP row through g to the new host id. a(network, host)
 * and b() rebuild e objects together with their IP lists, and b(network, host) deletes a host and
 * its IP rows. The non-private methods lock the static object a. The query and delete helpers open
 * and close the database themselves and swallow Exception, returning 0, null or a partial list.
 */
package com.alibaba.sdk.android.httpdns.a;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import to.jp.df.download.StringDecoder;

class d extends SQLiteOpenHelper {
    /**
     * Static, so every instance of this helper shares the one lock and their writes are serialised
     * together.
     */
    private static final Object a = new Object();

    /**
     * Version is fixed at 1, so onUpgrade only runs for a stored database that carries another
     * version.
     */
    d(Context context) {
        super(context, StringDecoder.decode(""), null, 1);
    }

    /**
     * Uses the caller's open handle, so the row joins the caller's transaction. Returns the new
     * row id, or 0 on an exception; insert itself returns -1 when it fails without throwing.
     */
    private long a(SQLiteDatabase database, g ipRecord) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(StringDecoder.decode(""), Long.valueOf(ipRecord.g));
        contentValues.put(StringDecoder.decode(""), ipRecord.m);
        contentValues.put(StringDecoder.decode(""), ipRecord.n);
        try {
            return database.insert(StringDecoder.decode(""), null, contentValues);
        } catch (Exception ex) {
            return 0;
        }
    }

    /**
     * Runs a query with id as its single bound argument and builds one g per returned row. No rows
     * gives an empty list. An Exception ends the loop and returns what was read so far, while
     * other throwables propagate after closing.
     */
    private List<g> a(long id) {
        ArrayList<g> list = new ArrayList<>();
        StringBuilder sql = new StringBuilder().append(StringDecoder.decode("")).append(StringDecoder.decode("")).append(StringDecoder.decode("")).append(StringDecoder.decode("")).append(StringDecoder.decode(""));
        Cursor cursor = null;
        SQLiteDatabase database = null;
        try {
            database = getWritableDatabase();
            cursor = database.rawQuery(sql.toString(), new String[]{String.valueOf(id)});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                // The first row is read without a check because getCount() > 0 means moveToFirst
                // found one.
                do {
                    g ipRecord = new g();
                    ipRecord.id = cursor.getInt(cursor.getColumnIndex(StringDecoder.decode("")));
                    ipRecord.g = cursor.getInt(cursor.getColumnIndex(StringDecoder.decode("")));
                    ipRecord.m = cursor.getString(cursor.getColumnIndex(StringDecoder.decode("")));
                    ipRecord.n = cursor.getString(cursor.getColumnIndex(StringDecoder.decode("")));
                    list.add(ipRecord);
                } while (cursor.moveToNext());
            }
            if (cursor != null) {
                cursor.close();
            }
            if (database != null) {
                database.close();
            }
        } catch (Exception ex) {
            if (cursor != null) {
                cursor.close();
            }
            if (database != null) {
                database.close();
            }
        } catch (Throwable t) {
            if (cursor != null) {
                cursor.close();
            }
            if (database != null) {
                database.close();
            }
            throw t;
        }
        return list;
    }

    private List<g> a(e hostRecord) {
        return a(hostRecord.id);
    }

    /**
     * Deletes rows matched by id in one table; c(e) passes a host row id here.
     */
    private void a_5(long id) {
        SQLiteDatabase database = null;
        try {
            database = getWritableDatabase();
            database.delete(StringDecoder.decode(""), StringDecoder.decode(""), new String[]{String.valueOf(id)});
            if (database != null) {
                database.close();
            }
        } catch (Exception ex) {
            if (database != null) {
                database.close();
            }
        } catch (Throwable t) {
            if (database != null) {
                database.close();
            }
            throw t;
        }
    }

    private void a(g ipRecord) {
        b(ipRecord.id);
    }

    /**
     * Deletes rows matched by id; a(g) passes an IP record's own id, so b(String, String) removes
     * IP rows one call at a time.
     */
    private void b(long id) {
        SQLiteDatabase database = null;
        try {
            database = getWritableDatabase();
            database.delete(StringDecoder.decode(""), StringDecoder.decode(""), new String[]{String.valueOf(id)});
            if (database != null) {
                database.close();
            }
        } catch (Exception ex) {
            if (database != null) {
                database.close();
            }
        } catch (Throwable t) {
            if (database != null) {
                database.close();
            }
            throw t;
        }
    }

    private void c(e hostRecord) {
        a_5(hostRecord.id);
    }

    /**
     * Returns the new host row id, also written to hostRecord.id. If anything in the transaction
     * throws, it returns 0 and endTransaction rolls everything back, because
     * setTransactionSuccessful was not reached.
     */
    long a_6(e hostRecord) {
        synchronized (a) {
            // Runs before this method opens the database, so an earlier record for the same k and
            // j, with its IP rows, is gone before the insert. Java locks are reentrant, so the
            // nested synchronized block in b does not block.
            b(hostRecord.k, hostRecord.j);
            ContentValues contentValues = new ContentValues();
            SQLiteDatabase database = null;
            try {
                database = getWritableDatabase();
                database.beginTransaction();
                contentValues.put(StringDecoder.decode(""), hostRecord.j);
                contentValues.put(StringDecoder.decode(""), hostRecord.k);
                // l is stored in formatted form: c.c turns its seconds string into text, and reads
                // turn it back with c.d.
                contentValues.put(StringDecoder.decode(""), c.c(hostRecord.l));
                long insert = database.insert(StringDecoder.decode(""), null, contentValues);
                hostRecord.id = insert;
                if (hostRecord.a != null) {
                    for (g ipRecord : hostRecord.a) {
                        // Each IP record is pointed at the new host id before its insert, so the
                        // in-memory objects match the stored rows.
                        ipRecord.g = insert;
                        ipRecord.id = a(database, ipRecord);
                    }
                }
                database.setTransactionSuccessful();
                return insert;
            } catch (Exception ex) {
                return 0;
            } finally {
                if (database != null) {
                    database.endTransaction();
                    database.close();
                }
            }
        }
    }

    /**
     * Returns only the first matching host row with its IP list, or null when none matches.
     * network and host are bound to the query in that order.
     */
    e a(String network, String host) {
        e hostRecord = null;
        synchronized (a) {
            StringBuilder sql = new StringBuilder().append(StringDecoder.decode("")).append(StringDecoder.decode("")).append(StringDecoder.decode("")).append(StringDecoder.decode("")).append(StringDecoder.decode("")).append(StringDecoder.decode("")).append(StringDecoder.decode("")).append(StringDecoder.decode(""));
            Cursor cursor = null;
            SQLiteDatabase database = null;
            try {
                database = getReadableDatabase();
                cursor = database.rawQuery(sql.toString(), new String[]{network, host});
                if (cursor == null || cursor.getCount() <= 0) {
                    if (cursor != null) {
                        cursor.close();
                    }
                    if (database != null) {
                        database.close();
                    }
                    hostRecord = null;
                } else {
                    cursor.moveToFirst();
                    hostRecord = new e();
                    hostRecord.id = cursor.getInt(cursor.getColumnIndex(StringDecoder.decode("")));
                    hostRecord.j = cursor.getString(cursor.getColumnIndex(StringDecoder.decode("")));
                    hostRecord.k = cursor.getString(cursor.getColumnIndex(StringDecoder.decode("")));
                    hostRecord.l = c.d(cursor.getString(cursor.getColumnIndex(StringDecoder.decode(""))));
                    // Loads the IP rows by this host's id; the cast holds because a(long) builds
                    // an ArrayList.
                    hostRecord.a = (ArrayList) a(hostRecord);
                    if (cursor != null) {
                        cursor.close();
                    }
                    if (database != null) {
                        database.close();
                    }
                }
            } catch (Exception ex) {
                if (cursor != null) {
                    cursor.close();
                }
                if (database != null) {
                    database.close();
                }
                // a record whose columns could not all be read is returned as far as it was filled
                return hostRecord;
            } catch (Throwable t) {
                if (cursor != null) {
                    cursor.close();
                }
                if (database != null) {
                    database.close();
                }
                throw t;
            }
        }
        return hostRecord;
    }

    /**
     * Reads every host row with its IP list. An empty table gives an empty list, and an Exception
     * returns the hosts read so far.
     */
    List<e> b() {
        List<e> list;
        synchronized (a) {
            list = new ArrayList<>();
            StringBuilder sql = new StringBuilder().append(StringDecoder.decode("")).append(StringDecoder.decode("")).append(StringDecoder.decode(""));
            Cursor cursor = null;
            SQLiteDatabase database = null;
            try {
                database = getReadableDatabase();
                cursor = database.rawQuery(sql.toString(), null);
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    do {
                        e hostRecord = new e();
                        hostRecord.id = cursor.getInt(cursor.getColumnIndex(StringDecoder.decode("")));
                        hostRecord.j = cursor.getString(cursor.getColumnIndex(StringDecoder.decode("")));
                        hostRecord.k = cursor.getString(cursor.getColumnIndex(StringDecoder.decode("")));
                        hostRecord.l = c.d(cursor.getString(cursor.getColumnIndex(StringDecoder.decode(""))));
                        hostRecord.a = (ArrayList) a(hostRecord);
                        list.add(hostRecord);
                    } while (cursor.moveToNext());
                }
                if (cursor != null) {
                    cursor.close();
                }
                if (database != null) {
                    database.close();
                }
            } catch (Exception ex) {
                if (cursor != null) {
                    cursor.close();
                }
                if (database != null) {
                    database.close();
                }
            } catch (Throwable t) {
                if (cursor != null) {
                    cursor.close();
                }
                if (database != null) {
                    database.close();
                }
                throw t;
            }
        }
        return list;
    }

    /**
     * Does nothing when no record matches. Otherwise it deletes the host row first, then each IP
     * row from the list loaded with it.
     */
    void b(String network, String host) {
        synchronized (a) {
            e hostRecord = a(network, host);
            if (hostRecord != null) {
                c(hostRecord);
                if (hostRecord.a != null) {
                    for (g ipRecord : hostRecord.a) {
                        a(ipRecord);
                    }
                }
            }
        }
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public void onCreate(SQLiteDatabase database) {
        try {
            database.execSQL(StringDecoder.decode(""));
            database.execSQL(StringDecoder.decode(""));
        } catch (Exception ex) {
        }
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Runs two statements in one transaction and then calls onCreate. Any exception is
        // swallowed; if one comes before endTransaction, that call is skipped.
        if (oldVersion != newVersion) {
            try {
                database.beginTransaction();
                database.execSQL(StringDecoder.decode(""));
                database.execSQL(StringDecoder.decode(""));
                database.setTransactionSuccessful();
                database.endTransaction();
                onCreate(database);
            } catch (Exception ex) {
            }
        }
    }
}
