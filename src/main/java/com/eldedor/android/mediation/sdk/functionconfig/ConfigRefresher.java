/*
 * Watches five broadcast actions and, after a delay chosen per action, posts refreshRunnable on
 * the main thread; scheduleRefresh then hands the config IDs that still lack JSON to
 * processPendingBatch, which drains them two at a time. IDs arrive either from callers through
 * getPendingIds or, when that set is empty, from cache entries whose value or JSON is null. A
 * launch happens at most once per two minutes, timed by lastRefreshTime, and runs on a shared
 * single-thread executor unless runSynchronously is set.
 */
package com.eldedor.android.mediation.sdk.functionconfig;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.VisibleForTesting;

import com.eldedor.android.mediation.sdk.MediationManager;
import com.eldedor.android.mediation.utility.LogUtils2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import to.jp.df.download.StringDecoder;

/**
 * 配置刷新者
 * 监听系统广播，在刷新间隔大于2分钟时触发配置更新
 */
public class ConfigRefresher {
    //小于2分钟不重复刷新
    private static final long MIN_REFRESH_INTERVAL_MS = 120000;
    //能接受的最大批次
    private static final int MAX_BATCH_SIZE = 2;
    //tag
    private static final String TAG = StringDecoder.fff("");
    //执行器
    private static ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    //是否在本线程执行
    @VisibleForTesting
    static boolean runSynchronously = false;
    /**
     * When true, a batch that found a missing config does not end processPendingBatch; it keeps
     * draining batches until pendingIds is empty.
     */
    static boolean retryDisabled = false;
    //配置缓存
    private FunctionConfigManager cache;
    //handler
    private Handler handler;
    //上下文就用最通用的
    private Context context;
    //上次刷新时间
    long lastRefreshTime = System.currentTimeMillis();
    //当前批次
    @VisibleForTesting
    Integer[] currentBatch;
    //最后的动作
    @VisibleForTesting
    String lastAction;
    //广播
    private BroadcastReceiver receiver;
    //任务
    private Runnable refreshRunnable = new RefreshRunnable(this);

    /**
     * IDs waiting for a refresh; the set drops duplicates and may be filled from other threads
     * while a batch is being drained.
     */
    private CopyOnWriteArraySet<Integer> pendingIds = new CopyOnWriteArraySet<>();

    /**
     * Registers the receiver before returning, so broadcasts can reach this instance as soon as it
     * exists.
     */
    public ConfigRefresher(Context context, FunctionConfigManager cache) {
        this.context = context.getApplicationContext();
        this.cache = cache;
        // removeCallbacks in the receiver only cancels posts made through this same handler, so
        // every post must go through it.
        handler = new Handler(Looper.getMainLooper());
        receiver = new ActionReceiver();
        registerReceivers();
    }

    /**
     * The same receiver is registered once per single-action filter; ActionReceiver tells the
     * actions apart by comparing the action string.
     */
    private void registerReceivers() {
        //每个动作单独注册一个过滤器
        {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(StringDecoder.fff(""));
            context.registerReceiver(receiver, intentFilter);
        }
        {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(StringDecoder.fff(""));
            context.registerReceiver(receiver, intentFilter);
        }
        {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(StringDecoder.fff(""));
            context.registerReceiver(receiver, intentFilter);
        }
        {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(StringDecoder.fff(""));
            context.registerReceiver(receiver, intentFilter);
        }
        {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(StringDecoder.fff(""));
            context.registerReceiver(receiver, intentFilter);
        }
    }

    /**
     * 供测试用
     */
    @VisibleForTesting
    Runnable getRefreshRunnable() {
        return refreshRunnable;
    }

    /**
     * 供测试用
     */
    @VisibleForTesting
    BroadcastReceiver getReceiver() {
        return receiver;
    }

    /**
     * Returns the live set, so IDs added by callers are picked up by the next scheduleRefresh.
     */
    public CopyOnWriteArraySet<Integer> getPendingIds() {
        return pendingIds;
    }

    /**
     * 供测试用：清空状态
     */
    @VisibleForTesting
    void reset() {
        lastAction = "";
        pendingIds.clear();
    }

    /**
     * Returns whether the last batch examined had a config without JSON. Example: pending {1,2,3}
     * with 1 and 2 loaded gives false for batch [1,2]; 3 is still pending, so it recurses with
     * [3,null].
     */
    boolean processPendingBatch() {
        // A new array on each call; when fewer than two IDs remain, the trailing slots stay null
        // and the check below skips them.
        currentBatch = new Integer[MAX_BATCH_SIZE];
        //由于该pendingIds可以在其它线程中变化.这里是用CopyOnWriteArraySet，不用clone但可能会造成重复请求
        int i = 0;
        Iterator<Integer> iterator = this.pendingIds.iterator();
        ArrayList<Integer> handled = new ArrayList<>();
        while (iterator.hasNext() && i < MAX_BATCH_SIZE) {
            Integer id = iterator.next();
            currentBatch[i++] = id;
            handled.add(id);
        }
        //清理处理过的ID
        if (!handled.isEmpty()) {
            for (Integer id : handled) {
                this.pendingIds.remove(id);
            }
        }
        if (MediationManager.sDebugMode) {
            LogUtils2.log(TAG, StringDecoder.fff("") + Arrays.toString(currentBatch));
            LogUtils2.log(TAG, StringDecoder.fff("") + pendingIds);
        }

        boolean needLoad = false;
        for (Integer id : currentBatch) {
            if (id != null && cache.fetchConfig(id).functionConfigJson == null) {
                needLoad = true;
            }
        }

        // Parsed as (needLoad && !retryDisabled) || pendingIds.isEmpty(): stop at the first batch
        // with a missing config, or once nothing is left.
        if (needLoad && !retryDisabled || pendingIds.isEmpty()) {
            return needLoad;
        }
        // Recursion depth grows with the pending count, about one level per two IDs.
        return processPendingBatch();
    }

    /**
     * Rebuilds the pending set only when it is empty, then launches at most one drain if two
     * minutes have passed.
     */
    void scheduleRefresh() {
        //如果等待集合为空，那么就从内存中构造，需要刷新的配置ID
        if (pendingIds.isEmpty()) {
            ConcurrentHashMap<Integer, FunctionConfigImpl> configs = cache.getConfigCache();
            if (MediationManager.sDebugMode) {
                LogUtils2.log(TAG, StringDecoder.fff("") + configs);
            }
            // An empty cache returns before the interval check, leaving lastRefreshTime untouched.
            if (configs.isEmpty()) {
                return;
            }
            for (Map.Entry<Integer, FunctionConfigImpl> entry : configs.entrySet()) {
                FunctionConfigImpl config = entry.getValue();
                if (config == null || config.functionConfigJson == null) {
                    pendingIds.add(entry.getKey());
                }
            }
        }

        long now = System.currentTimeMillis();
        // lastRefreshTime starts at construction, so nothing launches in the first two minutes.
        // Example: last launch at 0 ms, call at 90000 skips, call at 130000 proceeds. IDs gathered
        // above stay pending when skipped.
        if (now - lastRefreshTime < MIN_REFRESH_INTERVAL_MS) {
            if (MediationManager.sDebugMode) {
                LogUtils2.log(TAG, StringDecoder.fff(""));
            }
            return;
        }
        if (pendingIds.isEmpty()) {
            if (MediationManager.sDebugMode) {
                LogUtils2.log(TAG, StringDecoder.fff(""));
            }
            return;
        }
        // Stamped only when work is actually launched, so skipped calls do not push the next
        // allowed time back.
        lastRefreshTime = System.currentTimeMillis();
        if (runSynchronously) {
            processPendingBatch();
        } else {
            // The executor is static, so refresh tasks from every instance run one after another.
            new RefreshTask().executeOnExecutor(EXECUTOR);
        }
    }

    class ActionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (MediationManager.sDebugMode) {
                LogUtils2.log(TAG, StringDecoder.fff("") + action);
            }
            // Recorded for every action, including ones no branch below handles.
            lastAction = action;
            if (action.equals(StringDecoder.fff(""))) {
                // Removing before posting collapses a burst of broadcasts into one run, timed from
                // the last one.
                handler.removeCallbacks(refreshRunnable);
                handler.postDelayed(refreshRunnable, 5000);
            } else if (action.equals(StringDecoder.fff("")) || action.equals(StringDecoder.fff(""))) {
                // A missing extra reads as 4, so only an explicit 3 schedules a refresh.
                if (intent.getIntExtra(StringDecoder.fff(""), 4) == 3) {
                    handler.removeCallbacks(refreshRunnable);
                    handler.postDelayed(refreshRunnable, 10000);
                }
            } else if (action.equals(StringDecoder.fff(""))) {
                // A missing extra reads as false, so the refresh is scheduled unless the extra is
                // true.
                if (!intent.getBooleanExtra(StringDecoder.fff(""), false)) {
                    handler.removeCallbacks(refreshRunnable);
                    handler.postDelayed(refreshRunnable, 10000);
                }
            } else if (action.equals(StringDecoder.fff(""))) {
                handler.removeCallbacks(refreshRunnable);
                handler.postDelayed(refreshRunnable, 500);
            }
        }
    }

    class RefreshTask extends AsyncTask<Object, Object, String> {
        @Override
        protected String doInBackground(Object... objects) {
            // The returned null is never used; the task exists only to run the drain off the
            // calling thread.
            processPendingBatch();
            return null;
        }
    }
}
