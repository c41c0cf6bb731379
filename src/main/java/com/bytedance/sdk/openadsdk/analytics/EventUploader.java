/*
 * Turns a list of cached entries into one JSON request body and hands it to the strategy
 * provider's upload; the store, provider, config and condition go to BatchUploadThread.
 * selectBatch returns null, and uploads nothing, for a null or empty list or when ConnectionState
 * reports no connection.
 */
package com.bytedance.sdk.openadsdk.analytics;

import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.StrategyProvider;
import com.bytedance.sdk.openadsdk.core.applist.ConnectionState;
import com.bytedance.sdk.openadsdk.report.cache.ReportDispatcherImpl.CachedEntry;

import to.jp.df.download.StringDecoder;

public class EventUploader extends BatchUploadThread<CachedEntry> {
   private StrategyProvider<CacheEntry> service;

   public EventUploader(String name, String type, EntryStore store, StrategyProvider provider, BatchUploadThread.BatchConfig config, BatchUploadThread.UploadCondition condition) {
      super(name, type, store, provider, config, condition);
      // The provider is read here and read again in selectBatch if it is still null at that point.
      this.service = AppContext.getStrategyProvider();
   }

   @Override
   public UploadBatch selectBatch(List<CachedEntry> list) {
      if (this.service == null) {
         this.service = AppContext.getStrategyProvider();
      }

      if (list != null && list.size() != 0) {
         // Connectivity is checked only after the list is known to be non-empty.
         if (!ConnectionState.isConnected()) {
            return null;
         } else {
            JSONObject body = new JSONObject();

            JSONArray array;
            try {
               array = new JSONArray();
               Iterator<CachedEntry> iterator = list.iterator();

               while (iterator.hasNext()) {
                  // Each entry's JSON object is appended in list order.
                  array.put(iterator.next().json);
               }

               body.put(StringDecoder.decode(""), array);
            } catch (Exception ignored) {
            }

            // Any exception while building the body is swallowed, and upload is still called with
            // whatever the body holds by then.
            return this.service.upload(body);
         }
      } else {
         return null;
      }
   }
}
