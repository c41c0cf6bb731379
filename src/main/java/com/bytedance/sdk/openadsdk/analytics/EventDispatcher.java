/*
 * Queues ad events on a dedicated HandlerThread and hands them to a cached thread pool for
 * reporting, through one lazily built process-wide instance. enqueue wraps the event, key and
 * params map in a SendTask and posts it as message 100. The handler calls dispatch, which reposts
 * the task after delayMs while the app's package is active, and runs it at once with the fallback
 * flag set when the package is not active. SendTask.run then reports through AdEventReporter, with
 * a tag chosen by that flag.
 */
package com.bytedance.sdk.openadsdk.analytics;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.model.AdInfo2;
import com.bytedance.sdk.openadsdk.utils.AppUtils;
import com.bytedance.sdk.openadsdk.utils.LogUtils2;

import java.io.Serializable;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import to.jp.df.download.StringDecoder;

public class EventDispatcher {
   /**
    * volatile is needed for the double-checked locking in getInstance, so that no thread sees a
    * partly built instance.
    */
   private static volatile EventDispatcher instance;
   private final Executor executor = Executors.newCachedThreadPool();
   private SendConfig config = SendConfig.create();
   private HandlerThread handlerThread;
   private final Handler handler;
   /**
    * Handed by reference to each SendTask created in enqueue.
    */
   private Map<String, Object> params;

   private EventDispatcher() {
      if (this.handlerThread == null) {
         this.handlerThread = new HandlerThread(StringDecoder.decode(""), 10);
         this.handlerThread.start();
      }

      // The callback runs on handlerThread, so dispatch and scheduleSend for all tasks run one
      // after another on that single thread.
      this.handler = new Handler(this.handlerThread.getLooper(), new Handler.Callback() {
         @Override
         public boolean handleMessage(Message message) {
            // Messages with any other what are ignored but still reported as handled.
            if (message.what == 100) {
               EventDispatcher.SendTask task = null;
               if (message.obj instanceof EventDispatcher.SendTask) {
                  task = (EventDispatcher.SendTask) message.obj;
               }

               if (task != null) {
                  EventDispatcher.this.dispatch(task);
               }
            }

            return true;
         }
      });
   }

   public static EventDispatcher getInstance() {
      if (instance == null) {
         synchronized (EventDispatcher.class) {
            if (instance == null) {
               instance = new EventDispatcher();
            }
         }
      }
      return instance;
   }

   public void enqueue(AdInfo2 event, String key) {
      Message message = this.handler.obtainMessage();
      message.what = 100;
      // Each call makes a new task with its retry count at 0, so the delay budget starts over for
      // every enqueued event.
      message.obj = SendTask.create(event, key, this.params);
      message.sendToTarget();
   }

   private void scheduleSend(SendTask task) {
      if (task != null) {
         task.incrementRetryCount();
         // Stop waiting once the accumulated delay exceeds the limit and send right away
         if (task.getRetryCount() * this.config.delayMs > this.config.maxDelayMs) {
            this.execute(task.setFallback(false));
         } else {
            Message message = this.handler.obtainMessage();
            message.what = 100;
            message.obj = task;
            this.handler.sendMessageDelayed(message, (long) this.config.delayMs);
         }
      }
   }

   private void dispatch(SendTask task) {
      if (task != null) {
         Context context = AppContext.getContext();
         // Only this check decides between waiting and sending immediately in fallback mode; it is
         // repeated on every repost.
         if (AppUtils.isPackageActive(context, context.getPackageName())) {
            this.scheduleSend(task);
         } else {
            this.execute(task.setFallback(true));
         }
      }
   }

   private void execute(SendTask task) {
      if (task != null) {
         this.executor.execute(task);
      }
   }

   /**
    * Fixed defaults from create(); nothing shown changes them after construction.
    */
   static class SendConfig {
      public int delayMs = 500;
      public int maxDelayMs = 5000;

      public SendConfig() {
      }

      public static EventDispatcher.SendConfig create() {
         return new EventDispatcher.SendConfig();
      }
   }

   static class SendTask implements Serializable, Runnable {
      public final AtomicInteger retryCount = new AtomicInteger(0);
      /**
       * Written on the handler thread and read in run on a pool thread; the atomic makes the
       * latest value visible across the two.
       */
      public final AtomicBoolean useFallback = new AtomicBoolean(false);
      public AdInfo2 event;
      public String key;
      public Map<String, Object> params;

      public SendTask() {
      }

      public SendTask(AdInfo2 event, String key, Map<String, Object> params) {
         this.event = event;
         this.key = key;
         this.params = params;
      }

      public static EventDispatcher.SendTask create(AdInfo2 event, String key, Map<String, Object> params) {
         return new EventDispatcher.SendTask(event, key, params);
      }

      public EventDispatcher.SendTask setFallback(boolean fallback) {
         this.useFallback.set(fallback);
         return this;
      }

      public int getRetryCount() {
         return this.retryCount.get();
      }

      public void incrementRetryCount() {
         this.retryCount.incrementAndGet();
      }

      @Override
      public void run() {
         // A task with a null event or an empty key is not reported; a log line is written
         // instead.
         if (this.event != null && !TextUtils.isEmpty(this.key)) {
            String tag;
            if (this.useFallback.get()) {
               tag = StringDecoder.decode("");
            } else {
               tag = StringDecoder.decode("");
            }

            AdEventReporter.reportMapEvent(AppContext.getContext(), this.event, this.key, tag, this.params);
         } else {
            LogUtils2.log(StringDecoder.decode(""));
         }
      }
   }
}
