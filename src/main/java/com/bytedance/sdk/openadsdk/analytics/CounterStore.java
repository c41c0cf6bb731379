/*
 * Gives EventStore its own table name, its own preference key for the stored count and a second
 * table-creation statement, while the loading, saving and pruning logic is inherited unchanged.
 */
package com.bytedance.sdk.openadsdk.analytics;

import android.content.Context;

import to.jp.df.download.StringDecoder;

public class CounterStore extends EventStore {
   public CounterStore(Context context) {
      super(context);
   }

   @Override
   public String getTableName() {
      return StringDecoder.decode("");
   }

   @Override
   public int getStoredCount() {
      // Reads from the PrefsHelper set up by EventStore's constructor and yields 0 until
      // setStoredCount has written the key.
      return this.prefs.getInt(StringDecoder.decode(""), 0);
   }

   @Override
   public void setStoredCount(int count) {
      this.prefs.putInt(StringDecoder.decode(""), count);
   }

   public static String createTableSql2() {
      return StringDecoder.decode("") + StringDecoder.decode("") + StringDecoder.decode("") + StringDecoder.decode("") + StringDecoder.decode("") + StringDecoder.decode("") + StringDecoder.decode("") + StringDecoder.decode("") + StringDecoder.decode("") + StringDecoder.decode("") + StringDecoder.decode("") + StringDecoder.decode("");
   }
}
