/*
 * Keeps cached page records current by fetching JSON from each record's URL. A lazily created
 * instance owns a single-thread executor for saveEntry fetches. It also owns a HandlerThread whose
 * message 1 runs refreshAll and then queues itself again after refreshIntervalMs, and the
 * constructor queues the first run immediately. Both paths take three string fields from the
 * response, save through PageCache, and call ResourceCache.performSync(true) when
 * OfflineConfigStore.isNewerVersion accepts the md5 value. saveFromAd turns ad info into a
 * saveEntry call, and removeUnlisted forwards to PageCache.
 */
package com.bytedance.sdk.openadsdk.core.widget.webview.cache;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.bytedance.sdk.adnet.core.NetResponse;
import com.bytedance.sdk.adnet.request.ResponseListener;
import com.bytedance.sdk.adnet.request.StringRequest;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.applist.PreloadRequest;
import com.bytedance.sdk.openadsdk.core.model.AdInfo2;
import com.bytedance.sdk.openadsdk.core.model.CachedResource;
import com.bytedance.sdk.openadsdk.net.Downloader;
import com.bytedance.sdk.openadsdk.utils.AppUtils;

import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

import to.jp.df.download.StringDecoder;

/**
 * 页面数据同步器 - 仅负责广告页面数据管理
 *
 * 只管理页面数据本身：
 * - 根据广告信息拉取并保存页面数据
 * - 启动时立即刷新，之后按配置的间隔定期刷新全部缓存页面
 */
class PageSyncer implements Handler.Callback {

    private static volatile PageSyncer instance;
    private final ExecutorService executor;
    private final Handler handler;
    // 刷新间隔（毫秒），可跨线程更新
    private final java.util.concurrent.atomic.AtomicLong refreshIntervalMs;

    public static PageSyncer getInstance() {
        if (instance == null) {
            synchronized (PageSyncer.class) {
                if (instance == null) {
                    instance = new PageSyncer();
                }
            }
        }
        return instance;
    }

    private PageSyncer() {
        executor = Executors.newSingleThreadExecutor();
        // Seconds from settings become milliseconds; for example, 3600 seconds gives 3600000 ms.
        refreshIntervalMs = new java.util.concurrent.atomic.AtomicLong(AppContext.getSettings().getRefreshIntervalSeconds() * 1000);
        HandlerThread refresher = new HandlerThread(StringDecoder.decode(""));
        refresher.start();
        // The handler runs on the dedicated thread with this as callback, so refreshAll and its
        // network calls never run on the caller's thread.
        handler = new Handler(refresher.getLooper(), this);
        // 立即触发首次刷新
        handler.sendEmptyMessage(1);
    }


    // ==================== 页面数据 ====================

    /**
     * 获取缓存的页面数据
     */
    public CachedResource getPage(String pageKey) {
        if (TextUtils.isEmpty(pageKey)) {
            return null;
        }
        return PageCache.getInstance().loadPage(pageKey);
    }

    /**
     * 根据最新配置更新刷新间隔
     * 仅当间隔发生变化时才调整调度
     */
    public synchronized void updateInterval() {
        // When the interval changes, the pending run is dropped and a new one is queued at once,
        // so the new delay counts from after that immediate refresh. The lock matches the
        // reschedule block in handleMessage.
        long newIntervalMs = AppContext.getSettings().getRefreshIntervalSeconds() * 1000;
        if (refreshIntervalMs.get() == newIntervalMs) {
            return;
        }
        handler.removeMessages(1);
        refreshIntervalMs.set(newIntervalMs);
        handler.sendEmptyMessage(1);
    }

    // ==================== Handler ====================

    @Override
    public boolean handleMessage(Message msg) {
        if (msg != null && msg.what == 1) {
            refreshAll();
            // Because updateInterval takes the same lock, a change made during refreshAll has
            // already queued message 1, and this check avoids adding a second, delayed one.
            synchronized (this) {
                // 刷新期间间隔已变更时，updateInterval 已排好下一次刷新
                if (!handler.hasMessages(1)) {
                    handler.sendEmptyMessageDelayed(1, refreshIntervalMs.get());
                }
            }
        }
        return true;
    }

    private void refreshAll() {
        // 1. 获取全部缓存列表
        List<CachedResource> pages = PageCache.getInstance().loadAllPages();

        // An empty table ends this pass, but handleMessage still schedules the next one.
        if (pages.isEmpty()) {
            return;
        }

        // 2. 逐个拉取页面数据
        for (CachedResource page : pages) {
            if (TextUtils.isEmpty(page.getUrl())) {
                continue;
            }

            JSONObject json = fetchJson(page.getUrl());
            if (json != null) {
                // 解析返回数据
                String version = json.optString(StringDecoder.decode(""));
                String md5 = json.optString(StringDecoder.decode(""));
                String hashcode = json.optString(StringDecoder.decode(""));

                // A response missing any of the three fields is skipped, and an unchanged version
                // skips the save, so only changed records are written.
                if (TextUtils.isEmpty(version) || TextUtils.isEmpty(md5) || TextUtils.isEmpty(hashcode)) {
                    continue;
                }

                if (version.equals(page.getVersion())) {
                    continue;
                }
                // The version and hash are updated even when the template is not newer. These
                // objects are also the LRU entries loaded by loadAllPages.
                page.setVersion(version).setHash(hashcode);
                // The new template version is recorded, and a resource sync requested, only when
                // md5 ranks above the current offline config's value; each such page requests its
                // own sync.
                if (OfflineConfigStore.isNewerVersion(md5)) {
                    page.setTemplateVersion(md5);
                    ResourceCache.getInstance().performSync(true);
                }
                PageCache.getInstance().savePage(page);
            }
        }
    }

    private JSONObject fetchJson(String url) {
        // Builds the request with caching off and queues it on the Downloader's request queue,
        // then reads the outcome through response.get(). A failure, a null result or unparsable
        // JSON yields null, and exceptions are printed, not thrown.
        ResponseListener<String> response = ResponseListener.create();
        (new StringRequest(0, url, response)).setShouldCache(false).build(Downloader.getInstance(AppContext.getContext()).getRequestQueue());
        try {
            NetResponse res = response.get();
            if (res != null && res.isSuccess() && res.result != null) {
                return new JSONObject((String) res.result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }


    public void saveFromAd(AdInfo2 adInfo) {
        // A null ad or a null extra block returns without saving; the slot passed on is the
        // material type number as text, for example 5 becomes "5".
        if (adInfo == null || adInfo.getExtra() == null) {
            return;
        }
        String key = adInfo.getExtra().getKey();
        String ugen = adInfo.getExtra().getUrl();
        String templateVersion = adInfo.getExtra().getVersion();
        int materialType = AppUtils.getMaterialType(adInfo.getMaterialId());
        // 保存页面数据
        saveEntry(PreloadRequest.create().setKey(key).setVersion(templateVersion).setUrl(ugen), "" + materialType);
    }

    /**
     * 异步拉取并保存页面数据到数据库
     */
    public synchronized void saveEntry(PreloadRequest page, String slot) {
        if (page == null) {
            return;
        }
        final String key = page.key;
        final String api = page.url;
        final String version = page.version;
        // An empty slot falls back to the SDK's default slot. The key, URL and version are checked
        // before queueing, so incomplete requests never reach the executor.
        final String adSlot = TextUtils.isEmpty(slot) ? AdSdkManager.getInstance().getDefaultSlot() : slot;

        if (TextUtils.isEmpty(api) || TextUtils.isEmpty(version) || TextUtils.isEmpty(key)) {
            return;
        }
        // The single-thread executor runs saves one at a time in submission order, off the
        // caller's thread.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                CachedResource page = getPage(key);
                // 已有相同版本，不需要重复保存
                if (page != null && version.equals(page.getVersion())) {
                    return;
                }

                // 从 API 拉取数据并保存
                JSONObject json = fetchJson(api);
                if (json != null) {
                    String pageVersion = json.optString(StringDecoder.decode(""));
                    String md5 = json.optString(StringDecoder.decode(""));
                    String hashcode = json.optString(StringDecoder.decode(""));
                    if (TextUtils.isEmpty(pageVersion) || TextUtils.isEmpty(md5) || TextUtils.isEmpty(hashcode)) {
                        return;
                    }
                    page = new CachedResource()
                            .setSlot(adSlot)
                            .setKey(key)
                            .setVersion(pageVersion)
                            .setUrl(api)
                            .setHash(hashcode)
                            .setTemplateVersion(md5);

                    // performSync(true) is requested only when md5 ranks above the current offline
                    // config; the record is saved either way.
                    if (OfflineConfigStore.isNewerVersion(md5)) {
                        page.setTemplateVersion(md5);
                        ResourceCache.getInstance().performSync(true);
                    }
                    PageCache.getInstance().savePage(page);
                }
            }
        });
    }

    /**
     * 清理不在最新列表中的资源
     */
    public void removeUnlisted(Set<String> latestKeys) {
        try {
            // Any failure during cleanup is swallowed so callers are never affected.
            PageCache.getInstance().removeUnlisted(latestKeys);
        } catch (Throwable ignored) {
        }
    }
}
