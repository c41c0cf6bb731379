/*
 * Implements the shared part of a download job: a three-way state (active, queued, done), a ranged
 * HTTP request builder and throttled progress reporting. Subclasses run the transfer and call
 * markDone or markQueued. They call throwIfCancelled between steps, which aborts with
 * CancelledException once the task has left the active state for queued. executeRequest collects
 * custom headers, a range header and two mirror URLs from either the preload manager or the proxy
 * server, chosen by whether requestInfo is set. getSourceType drives both remote-source checks and
 * whether progress is reported, and reportProgress posts at most one callback per new whole
 * percentage.
 */
package com.bytedance.sdk.openadsdk.preload;

import androidx.annotation.NonNull;

import com.bytedance.sdk.adnet.err.VAdError;
import com.bytedance.sdk.openadsdk.preload.cache.BaseCache;
import com.bytedance.sdk.openadsdk.preload.cache.CacheCallback;
import com.bytedance.sdk.openadsdk.cache.CoreUtils;
import com.bytedance.sdk.openadsdk.preload.error.CancelledException;
import com.bytedance.sdk.openadsdk.preload.listener.ProgressListener;
import com.bytedance.sdk.openadsdk.net.response.BaseResponse;
import com.bytedance.sdk.openadsdk.net.response.HttpEngine;
import com.bytedance.sdk.openadsdk.preload.net.HttpEngineProvider;
import com.bytedance.sdk.openadsdk.net.response.HttpRequest2;
import com.bytedance.sdk.openadsdk.preload.store.CacheStore;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import to.jp.df.download.StringDecoder;

/**
 * 下载任务抽象基类
 * 提供通用的状态管理和网络请求功能
 */
abstract class AbstractDownloadTask implements DownloadJob 
{
    /** 全局任务ID生成器 */
    private static final AtomicLong idGenerator = new AtomicLong();

    /** 下载的实际字节数 */
    protected final AtomicInteger bytesRead = new AtomicInteger();
    
    /** 任务总耗时（毫秒） */
    protected final AtomicLong elapsedMillis = new AtomicLong();
    
    /** 缓存存储接口 */
    protected final CacheStore cache;

    /** 缓存配置信息 */
    protected volatile BaseCache config;
    
    /** 文件路径 */
    protected volatile String filePath;
    
    /** 对应的下载地址 */
    protected volatile String url;
    
    /** 自定义请求头列表 */
    protected volatile List<PlaylistManifest.ManifestEntry> headers;
    
    /** 主机源，依次提供可尝试的主机 */
    protected volatile HostRotator chunkSource;

    /** 清单信息 */
    protected volatile PlaylistManifest requestInfo;
    
    /** 是否跳过网络请求 */
    protected volatile boolean skipRequest = false;

    /** 任务状态常量 */
    private static final int STATE_ACTIVE = 0;    // 进行中
    /**
     * The state starts at STATE_ACTIVE and moves at most once, to either QUEUED or DONE. Both
     * transitions use compareAndSet from ACTIVE, so a task marked queued can never become done,
     * and the reverse.
     */
    private static final int STATE_DONE = 2;      // 已完成
    private static final int STATE_QUEUED = 1;    // 已入队

    /** 进度监听器 */
    protected ProgressListener progressListener;
    
    /** 上次报告的进度百分比 */
    private int lastProgress = -1;
    
    /** 任务状态原子变量 */
    private final AtomicInteger state = new AtomicInteger(STATE_ACTIVE);
    
    /** 任务唯一标识 */
    public final long taskId = idGenerator.incrementAndGet();

    /**
     * 构造下载任务
     * 
     * @param config 缓存配置
     * @param cache 缓存存储
     */
    public AbstractDownloadTask(BaseCache config, CacheStore cache) {
        this.config = config;
        this.cache = cache;
    }

    /**
     * Subclasses use this as the cancel or requeue signal: after it succeeds, every later
     * throwIfCancelled call throws.
     */
    public void markQueued() {
        state.compareAndSet(STATE_ACTIVE, STATE_QUEUED);
    }

    public boolean isQueued() {
        return state.get() == STATE_QUEUED;
    }

    /**
     * 标记任务完成
     */
    protected void markDone() {
        // Has no effect if markQueued already ran, so a cancelled task keeps reporting isQueued
        // even after its stream finished.
        state.compareAndSet(STATE_ACTIVE, STATE_DONE);
    }

    /**
     * 检查任务是否已完成
     * 
     * @return 是否已完成
     */
    public boolean isDone() {
        return state.get() == STATE_DONE;
    }

    /**
     * 检查任务是否被取消，如果被取消则抛出异常
     * 
     * @throws CancelledException 任务被取消时抛出
     */
    protected void throwIfCancelled() throws CancelledException {
        if (isQueued()) {
            throw new CancelledException();
        }
    }

    /**
     * 执行网络请求
     * 
     * @param host 目标主机
     * @param offset 请求偏移量
     * @param fileSize 请求的长度上限
     * @param method 请求方式
     * @return 响应结果，如果跳过请求则返回null
     * @throws IOException 网络异常
     * @throws VAdError 广告错误
     */
    protected BaseResponse executeRequest(HostRotator.HostEntry host, int offset, int fileSize, String method)
            throws IOException, VAdError {
        // 获取HTTP引擎和创建请求配置
        HttpEngine engine = HttpEngineProvider.getInstance().getEngine();
        HttpRequest2 request = new HttpRequest2();
        Map<String, String> headerMap = new HashMap<>();

        // 设置基本请求信息
        request.url = host.host;
        // Method code 0 is the default; it is switched to 4 only when the caller's method string
        // matches the decoded constant, compared ignoring case.
        request.method = 0;

        // 特定请求方式时切换请求类型
        if (StringDecoder.decode("").equalsIgnoreCase(method)) {
            request.method = 4;
        }

        // 添加自定义请求头（排除若干指定字段）
        List<PlaylistManifest.ManifestEntry> customHeaders = headers;
        // A null or empty header list adds nothing. Entries whose key matches any of the four
        // decoded names are dropped, so those headers come only from the code below.
        if (customHeaders != null && !customHeaders.isEmpty()) {
            for (PlaylistManifest.ManifestEntry entry : customHeaders) {
                // 跳过指定的请求头
                if (!StringDecoder.decode("").equalsIgnoreCase(entry.key) &&
                        !StringDecoder.decode("").equalsIgnoreCase(entry.key) &&
                        !StringDecoder.decode("").equalsIgnoreCase(entry.key) &&
                        !StringDecoder.decode("").equalsIgnoreCase(entry.key)) {
                    headerMap.put(entry.key, entry.value);
                }
            }
        }

        // 根据偏移量和上限生成请求头值
        String rangeHeader = CoreUtils.buildRangeHeader(offset, fileSize);
        if (rangeHeader != null) {
            headerMap.put(StringDecoder.decode(""), rangeHeader);
        }

        // 按配置添加额外请求头
        if (PreloadConfig.useCache) {
            headerMap.put(StringDecoder.decode(""), StringDecoder.decode(""));
        }

        // 获取Primary和Fallback加载器
        PreloadManager manager = PreloadManager.getInstance();
        ProxyServer proxy = ProxyServer.getInstance();
        // With no manifest the mirror loaders come from PreloadManager, otherwise from
        // ProxyServer. Either loader may be null, and then the matching URL on the request stays
        // unset.
        boolean useNewManager = requestInfo == null;
        FileCache primaryCache = useNewManager ? manager.getPrimaryLoader() : proxy.getMainCache();
        FileCache fallbackCache = useNewManager ? manager.getSecondaryLoader() : proxy.getBackupCache();

        // 设置备用URL
        if (primaryCache != null || fallbackCache != null) {
            if (primaryCache != null) {
                request.primaryUrl = primaryCache.resolve(host.order);
            }
            if (fallbackCache != null) {
                request.secondaryUrl = fallbackCache.resolve(host.order);
            }
        }
        
        request.headers = headerMap;

        // The request is fully built even when skipped. The flag is one-shot: it is reset here, so
        // only the next call returns null and callers must treat null as "nothing fetched".
        if (skipRequest) {
            skipRequest = false;
            return null;
        }

        // 执行HTTP请求
        return engine.execute(request);
    }

    /**
     * 获取数据源类型
     * 
     * @return 数据源类型
     */
    protected int getSourceType() {
        // A manifest's own flag takes priority. Otherwise the type is 1 when the cache config also
        // implements CacheCallback, and 0 for any other config.
        if (requestInfo != null) {
            return requestInfo.settings.flag;
        }
        return config instanceof CacheCallback ? 1 : 0;
    }

    /**
     * 检查是否为远程数据源
     * 
     * @return 是否为远程数据源
     */
    protected boolean isRemoteSource() {
        return getSourceType() == 1;
    }

    /**
     * 进度回调报告
     * 
     * @param totalLength 总长度
     * @param bytesReceived 已接收字节数
     */
    protected void reportProgress(final int totalLength, int bytesReceived) {
        // A non-positive total, for example an unknown length recorded as 0, makes the percentage
        // undefined, so nothing is reported.
        if (totalLength <= 0 || bytesReceived < 0) {
            return;
        }
        
        // 根据配置决定是否上报进度
        final int loadMode = PreloadConfig.loadMode;
        boolean shouldReport = false;
        final int sourceType = getSourceType();
        
        // Load mode 1 reports every source, mode 2 only sources of type 1, and any other mode
        // reports nothing.
        if (loadMode == 1) {
            shouldReport = true;
        } else if (loadMode == 2 && sourceType == 1) {
            shouldReport = true;
        }
        
        if (shouldReport) {
            // Computed in float and truncated: 150 of 200 bytes gives 75. When the offset passes
            // the total, as with 250 of 200 giving 125, the value is clamped to 100.
            int currentProgress = (int) (((float) bytesReceived / totalLength) * 100);
            if (currentProgress > 100) {
                currentProgress = 100;
            }
            
            // Only a strictly higher percentage passes, so concurrent or repeated calls with 75
            // after 75 post nothing. Because lastProgress starts at -1, the first 0% is still
            // delivered.
            synchronized (this) {
                if (currentProgress <= lastProgress) {
                    return;
                }
                lastProgress = currentProgress;
            }
            
            // 投递进度回调
            CoreUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (progressListener != null) {
                        // Reads lastProgress when the main thread runs the task, so it delivers
                        // the latest stored value at that moment, which may already be higher than
                        // the one computed in this call.
                        progressListener.onProgress(chunkSource, lastProgress);
                    }
                }
            });
        }
    }

    /**
     * 处理下载失败
     * 
     * @param isRemote 是否为远程数据源
     * @param url 失败的URL
     * @param error 错误信息
     */
    protected void onFailure(Boolean isRemote, String url, @NonNull Throwable error) {
        // 子类可以重写此方法来处理失败情况
    }
}
