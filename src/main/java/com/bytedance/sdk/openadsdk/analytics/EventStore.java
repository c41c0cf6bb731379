/*
 * Persists cached report entries as JSON rows in a table reached through ProviderClient, and keeps
 * a flag and a count in PrefsHelper. loadAll turns id/value rows back into CachedEntry objects,
 * and save inserts one row with a timestamp and a fourth column set to 0. saveAll and saveBatch
 * build SQL over the entries' ids with buildInClause and pass it to ProviderClient.getType.
 * updateStats issues a delete with a cutoff time and catchReportCount as arguments. Every
 * table-access method locks the instance, so subclasses that only change getTableName keep the
 * same locking.
 */
package com.bytedance.sdk.openadsdk.analytics;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import androidx.annotation.VisibleForTesting;

import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.PrefsHelper;
import com.bytedance.sdk.openadsdk.multipro.provider.ProviderClient;
import com.bytedance.sdk.openadsdk.report.cache.ReportDispatcherImpl.CachedEntry;
import com.bytedance.sdk.openadsdk.utils.ListUtils;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import to.jp.df.download.StringDecoder;

public class EventStore implements EntryStore<CachedEntry> {
   private final Context context;
   /**
    * Protected so that subclasses such as CounterStore can read and write their own preference
    * keys.
    */
   protected final PrefsHelper prefs;

   public EventStore(Context context) {
      this.context = context;
      this.prefs = PrefsHelper.getInstance(this.getContext());
   }

   public Context getContext() {
      // A null context given to the constructor falls back to the application context on each
      // call.
      Context context = this.context;
      return context == null ? AppContext.getContext() : context;
   }

   public String getTableName() {
      return StringDecoder.decode("");
   }

   @Override
   public List<CachedEntry> loadAll() {
      List<CachedEntry> entries;
      synchronized (this) {
         entries = new LinkedList<>();
         // No selection is given, so every row of the table is read; only two columns are fetched.
         Cursor cursor = ProviderClient.query(this.getContext(), this.getTableName(), new String[]{StringDecoder.decode(""), StringDecoder.decode("")}, (String) null, (String[]) null, (String) null, (String) null, (String) null);
         if (cursor != null) {
            try {
               while (cursor.moveToNext()) {
                  String id = cursor.getString(cursor.getColumnIndex(StringDecoder.decode("")));
                  String value = cursor.getString(cursor.getColumnIndex(StringDecoder.decode("")));

                  // Rows whose value is not valid JSON are skipped
                  try {
                     JSONObject json = new JSONObject(value);
                     // Entries keep the order in which the cursor returns rows.
                     entries.add(new CachedEntry(id, json));
                  } catch (JSONException ignored) {
                  }
               }
            } finally {
               if (cursor != null) {
                  cursor.close();
               }
            }
         }
      }
      return entries;
   }

   @Override
   public synchronized void save(CachedEntry entry) {
      ContentValues values = new ContentValues();
      values.put(StringDecoder.decode(""), entry.id);
      values.put(StringDecoder.decode(""), entry.json.toString());
      // Insertion time in milliseconds; updateStats later computes its cutoff on the same clock.
      values.put(StringDecoder.decode(""), System.currentTimeMillis());
      values.put(StringDecoder.decode(""), 0);
      ProviderClient.insert(this.getContext(), this.getTableName(), values);
   }

   @Override
   public void saveAll(List<CachedEntry> list) {
      synchronized (this) {
         // A null or empty list issues no statement at all.
         if (!ListUtils.isEmpty(list)) {
            List<Object> ids = new LinkedList<>();
            for (CachedEntry entry : list) {
               ids.add(entry.id);
            }

            String sql = StringDecoder.decode("") + this.getTableName() + StringDecoder.decode("") + buildInClause(StringDecoder.decode(""), ids, 1000, true);
            // The assembled SQL string is passed to getType, and its result is ignored, so a
            // failure here does not reach the caller.
            ProviderClient.getType(this.getContext(), sql);
         }
      }
   }

   @Override
   public synchronized void recordStats(int catchReportCount, long intervalMs) {
      this.updateStats(catchReportCount, intervalMs);
   }

   private synchronized void updateStats(int catchReportCount, long intervalMs) {
      // Example: at now = 1,000,000 ms with intervalMs = 60,000, the cutoff 940,000 is sent as a
      // string argument, along with catchReportCount.
      long threshold = System.currentTimeMillis() - intervalMs;
      ProviderClient.delete(this.getContext(), this.getTableName(), StringDecoder.decode(""), new String[]{"" + threshold, "" + catchReportCount});
   }

   @Override
   public synchronized void saveBatchWithStats(List<CachedEntry> list, int catchReportCount, long intervalMs) {
      if (!ListUtils.isEmpty(list)) {
         try {
            // If saveBatch throws, updateStats is skipped; either failure is swallowed, so callers
            // cannot tell whether anything ran.
            this.saveBatch(list);
            this.updateStats(catchReportCount, intervalMs);
         } catch (Exception ignored) {
         }

      }
   }

   @VisibleForTesting
   private void saveBatch(List<CachedEntry> list) {
      synchronized (this) {
         List<Object> ids = new LinkedList<>();
         for (CachedEntry entry : list) {
            ids.add(entry.id);
         }

         // Same id-based pattern as saveAll, with a longer statement between the table name and
         // the id clause.
         String sql = StringDecoder.decode("") + this.getTableName() + StringDecoder.decode("") + StringDecoder.decode("") + StringDecoder.decode("") + StringDecoder.decode("") + StringDecoder.decode("") + StringDecoder.decode("") + buildInClause(StringDecoder.decode(""), ids, 1000, true);
         ProviderClient.getType(this.getContext(), sql);
      }
   }

   @Override
   public void setFlag(boolean flag) {
      this.prefs.putBoolean(StringDecoder.decode(""), flag);
   }

   @Override
   public boolean isFlag() {
      return this.prefs.getBoolean(StringDecoder.decode(""), false);
   }

   @Override
   public int getStoredCount() {
      return this.prefs.getInt(StringDecoder.decode(""), 0);
   }

   @Override
   public void setStoredCount(int count) {
      this.prefs.putInt(StringDecoder.decode(""), count);
   }

   public static String createTableSql() {
      return StringDecoder.decode("") + StringDecoder.decode("") + StringDecoder.decode("") + StringDecoder.decode("") + StringDecoder.decode("") + StringDecoder.decode("") + StringDecoder.decode("") + StringDecoder.decode("") + StringDecoder.decode("") + StringDecoder.decode("") + StringDecoder.decode("") + StringDecoder.decode("");
   }

   // Builds a condition on the column, splitting the values into chunks of at most 1000
   private static String buildInClause(String column, List<?> values, int chunkSize, boolean include) {
      String operator;
      if (include) {
         operator = StringDecoder.decode("");
      } else {
         operator = StringDecoder.decode("");
      }

      String joiner;
      if (include) {
         joiner = StringDecoder.decode("");
      } else {
         joiner = StringDecoder.decode("");
      }

      // The chunk size is capped at 1000 even when a larger value is passed.
      int step = Math.min(chunkSize, 1000);
      int size = values.size();
      int chunks;
      // Ceiling division. Example: 2500 ids with step 1000 give 3 chunks: [0,1000), [1000,2000)
      // and [2000,2500). 0 ids give 0 chunks.
      if (size % step == 0) {
         chunks = size / step;
      } else {
         chunks = size / step + 1;
      }

      StringBuilder builder = new StringBuilder();

      for (int chunk = 0; chunk < chunks; ++chunk) {
         int start = chunk * step;
         int end = Math.min(start + step, size);
         // Each chunk's values are joined with a separator; an empty join becomes "".
         String joined = defaultIfEmpty(TextUtils.join(StringDecoder.decode(""), values.subList(start, end)), "");
         // The joiner goes only between chunks, never before the first one.
         if (chunk != 0) {
            builder.append(joiner);
         }

         builder.append(column);
         builder.append(operator);
         builder.append(StringDecoder.decode(""));
         builder.append(joined);
         builder.append(StringDecoder.decode(""));
      }

      // When there are no values, the loop adds nothing and this fallback condition on the column
      // is returned instead of an empty string.
      return defaultIfEmpty(builder.toString(), column + operator + StringDecoder.decode(""));
   }

   /**
    * Returns fallback for both null and empty input.
    */
   private static String defaultIfEmpty(String value, String fallback) {
      String result = value;
      if (TextUtils.isEmpty(value)) {
         result = fallback;
      }

      return result;
   }
}
