/*
 * Downloads one cached file, resuming from whatever is already on disk, and tries hosts from a
 * HostRotator until one attempt completes or a non-retryable error occurs. run brackets the work
 * with markInUse and markIdle on the cache config, records elapsed time and then fires the
 * completion callback. downloadChunk skips files that already reach the length cap or the recorded
 * total, sends a ranged request from the current file length and checks the response. It then
 * compares the reported total with any stored cache entry and streams the body into a
 * ChunkFileWriter. It finishes with markDone only when the stream is read to its end; every other
 * exit leaves the task queued. Builder enforces that config, cache, URL, file path and host source
 * are present before a task can exist.
 */
package com.bytedance.sdk.openadsdk.preload;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.sdk.adnet.err.VAdError;
import com.bytedance.sdk.openadsdk.preload.cache.BaseCache;
import com.bytedance.sdk.openadsdk.cache.CoreUtils;
import com.bytedance.sdk.openadsdk.preload.error.CancelledException;
import com.bytedance.sdk.openadsdk.preload.error.ContentException;
import com.bytedance.sdk.openadsdk.preload.error.LengthMismatchException;
import com.bytedance.sdk.openadsdk.net.response.BaseResponse;
import com.bytedance.sdk.openadsdk.preload.store.CacheEntry;
import com.bytedance.sdk.openadsdk.preload.store.CacheStore;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.util.List;

import to.jp.df.download.StringDecoder;

/**
 * 文件下载任务实现类
 * 负责执行单个文件的下载任务，支持断点续传和重试机制
 */
class FileDownloadTask extends AbstractDownloadTask
{
    /**
     * 下载完成回调接口
     */
    public interface Callback2
    {
        /**
         * 下载完成回调
         * @param task 完成的任务
         */
        void onFinished( FileDownloadTask task );
    }

    /** 文件写入失败异常 */
    private volatile ChunkFileWriter.WriteException failure;
    
    /** 长度不匹配异常 */
    private volatile LengthMismatchException interruption;
    
    /** 最大下载长度限制 */
    private final int maxLength;
    
    /** 下载完成回调 */
    private final Callback2 callback;
    
    /** 进度通知锁对象 */
    final Object lock;
    
    /** 任务标签 */
    final Object tag;

    /**
     * 构造函数
     * @param builder 构建器对象
     */
    FileDownloadTask( Builder builder )
    {
        // Config and cache are stored by the base class, which also assigns the next global task
        // id.
        super( builder.config, builder.cache );

        this.maxLength = builder.limit;
        this.callback = builder.callback;

        // The task itself is the monitor. Code waiting on lock is woken once per written chunk,
        // but only for tasks built with a manifest.
        this.lock = this;

        this.url = builder.url;
        this.filePath = builder.filePath;
        this.headers = builder.headers;
        this.chunkSource = builder.source;
        this.requestInfo = builder.info;
        this.tag = builder.tag;
    }

    /**
     * 任务执行主方法
     * 标记文件使用状态，执行下载逻辑，处理异常，标记状态
     */
    @Override
    public void run()
    {
        // Paired with markIdle below. Every Throwable from the loop is caught, so the file is
        // always released and the callback always fires.
        this.config.markInUse( this.filePath );
        long startTime = SystemClock.elapsedRealtime();

        try {
            // The boolean result is discarded. Callers learn the outcome through isDone, isQueued,
            // getFailure and getInterruption.
            downloadLoop();
        } catch ( CancelledException e ) {
            if ( PreloadConfig.isDebug ) { Log.w(StringDecoder.decode(""), Log.getStackTraceString( e )); }
        } catch ( com.bytedance.sdk.adnet.err.AdnetError e ) {
            e.printStackTrace();
        } catch ( VAdError e ) {
            e.printStackTrace();
        } catch ( Throwable e ) {
            if ( PreloadConfig.isDebug ) { Log.e(StringDecoder.decode(""), Log.getStackTraceString( e )); }
        }

        // Includes every host attempt, not just the successful one.
        this.elapsedMillis.set( SystemClock.elapsedRealtime() - startTime );
        this.config.markIdle( this.filePath );

        // Runs on the worker thread that executed run, after the file is marked idle.
        if ( this.callback != null ) {
            this.callback.onFinished( this );
        }
    }

    /**
     * 获取写入失败异常
     * @return 写入异常对象，无异常时返回null
     */
    ChunkFileWriter.WriteException getFailure()
    {
        return this.failure;
    }

    /**
     * 获取长度不匹配异常
     * @return 长度不匹配异常对象，无异常时返回null
     */
    LengthMismatchException getInterruption()
    {
        return this.interruption;
    }

    /**
     * 下载循环，实现重试逻辑
     * 尝试从每个可用的主机下载内容，直到成功或所有主机都失败
     * @return 是否下载成功
     * @throws CancelledException 任务被取消时抛出
     * @throws VAdError 广告错误
     */
    private boolean downloadLoop() throws CancelledException, VAdError
    {
        // Another host is tried only after a ContentException or IOException. Write errors, length
        // mismatches and any other Throwable end the loop at once, and an exhausted rotator yields
        // false.
        while ( this.chunkSource.hasNext() ) {
            // Checked before each host, so a cancel that arrives during a failed attempt surfaces
            // here as CancelledException on the next pass.
            throwIfCancelled();

            HostRotator.HostEntry host = this.chunkSource.next();

            try {
                downloadChunk( host );
                // Also true when downloadChunk returned early because the file was already
                // complete, the cap was reached, the request was skipped or the stream was cut at
                // the cap.
                return true;
            } catch ( ContentException e ) {
                host.markFailed();
                onFailure( isRemoteSource(), url, e );
            } catch ( IOException e ) {
                // A timeout additionally blocks the host, but the loop still moves on to the next
                // host like any other IOException.
                if ( e instanceof SocketTimeoutException ) {
                    host.markBlocked();
                }
                
                // When the task was cancelled, the error is only logged and not passed to
                // onFailure; the next iteration then throws CancelledException if hosts remain.
                if ( isQueued() ) {
                    if ( PreloadConfig.isDebug ) {
                        if (StringDecoder.decode("").equalsIgnoreCase(e.getMessage())) {
                            Log.w(StringDecoder.decode(""), StringDecoder.decode(""));
                        } else {
                            Log.e(StringDecoder.decode(""), Log.getStackTraceString( e ));
                        }
                    }
                } else {
                    onFailure( isRemoteSource(), url, e );
                }
            } catch ( ChunkFileWriter.WriteException e ) {
                // Kept so callers can tell a local write failure apart from network errors; a
                // second host would fail the same way, so the loop stops.
                this.failure = e;
                onFailure( isRemoteSource(), url, e );
                return false;
            } catch ( LengthMismatchException e ) {
                // A total that differs from the cached entry will not be fixed by another host, so
                // the mismatch is stored and the loop stops without calling onFailure.
                this.interruption = e;
                if ( PreloadConfig.isDebug ) { Log.e(StringDecoder.decode(""), Log.getStackTraceString( e )); }
                return false;
            } catch ( Throwable e ) {
                if ( PreloadConfig.isDebug ) { Log.e(StringDecoder.decode(""), Log.getStackTraceString( e )); }
                return false;
            }
        }

        return false;
    }

    /**
     * 从指定主机下载文件块
     * 支持断点续传并保存文件
     * @param host 目标主机
     * @throws IOException 网络异常
     * @throws ChunkFileWriter.WriteException 文件写入异常
     * @throws CancelledException 任务被取消
     * @throws LengthMismatchException 文件长度不匹配
     * @throws VAdError 广告错误
     */
    private void downloadChunk( HostRotator.HostEntry host ) throws IOException, ChunkFileWriter.WriteException, CancelledException, LengthMismatchException, VAdError
    {
        File existingFile = this.config.getFile( this.filePath );
        // The on-disk length is the resume offset; a missing file has length 0, so the download
        // then starts from the beginning.
        long fileLength = existingFile.length();

        // A cap of 0 or less means no cap. With a cap of 1000 and 1200 bytes on disk, nothing is
        // requested and the task stays active.
        if ( this.maxLength > 0 && fileLength >= this.maxLength ) {
            if ( PreloadConfig.isDebug ) {
                Log.i(StringDecoder.decode(""),
                        StringDecoder.decode("") + this.filePath +
                        StringDecoder.decode("") + fileLength +
                        StringDecoder.decode("") + this.maxLength);
            }
            return;
        }

        int sourceType = getSourceType();
        CacheEntry cacheEntry = this.cache.getEntry( this.filePath, sourceType );

        // A stored total no larger than the file means the file is already complete, for example
        // 5000 on disk with a recorded total of 5000.
        if ( cacheEntry != null && fileLength >= cacheEntry.totalLength ) {
            if ( PreloadConfig.isDebug ) {
                Log.i(StringDecoder.decode(""),
                        StringDecoder.decode("") + this.filePath);
            }
            return;
        }

        throwIfCancelled();

        // Narrowed to int because the request offset and progress counters are ints.
        int currentOffset = (int) fileLength;
        BaseResponse response = executeRequest( host, currentOffset, this.maxLength, StringDecoder.decode("") );
        if ( response == null ) {
            return;
        }

        ChunkFileWriter writer = null;
        // Starts true so that any exception, cancellation or early return inside the try leaves
        // the task marked queued by the finally block.
        boolean shouldRequeue = true;
        try {
            throwIfCancelled();

            // A non-null result is the rejection message. The first flag is true only for tasks
            // without a manifest while PreloadConfig.enabled is set.
            String errorMsg = CoreUtils.validateResponse( 
                    response, this.requestInfo == null && PreloadConfig.enabled, true );
            
            if ( errorMsg != null ) {
                throw new ContentException( errorMsg + StringDecoder.decode("") + this.url + StringDecoder.decode("") + host );
            }

            int totalContentLength = CoreUtils.getTotalLength( response );
            // Only checked when an entry already existed. A first download has none, so its total
            // is simply recorded below.
            if ( cacheEntry != null && cacheEntry.totalLength != totalContentLength ) {
                if ( PreloadConfig.isDebug ) {
                    Log.e(StringDecoder.decode(""),
                            StringDecoder.decode("") + cacheEntry.totalLength +
                            StringDecoder.decode("") + totalContentLength + StringDecoder.decode("") + this.filePath);
                }
                throw new LengthMismatchException(
                        StringDecoder.decode("") + cacheEntry.totalLength + StringDecoder.decode("") + totalContentLength +
                        StringDecoder.decode("") + this.url + StringDecoder.decode("") + host + StringDecoder.decode("") + cacheEntry.sourceUrl );
            }

            CoreUtils.getOrCreateCacheEntry( response, this.cache, this.filePath, sourceType );

            // Re-read after recording so expectedLength holds the stored total. If no entry is
            // stored, it is 0 and reportProgress ignores every call.
            cacheEntry = this.cache.getEntry( this.filePath, sourceType );
            int expectedLength = cacheEntry == null ? 0 : cacheEntry.totalLength;

            InputStream inputStream = response.getContent();
            writer = new ChunkFileWriter( existingFile, StringDecoder.decode( PreloadConfig.enableAnalytics ? "" : "" ) );
            // Given the same existing length that was sent as the request offset, so the writer
            // and the ranged response start at the same position.
            writer.reserve( fileLength );
            
            if ( PreloadConfig.isDebug ) {
                Log.i(StringDecoder.decode(""),
                        StringDecoder.decode("") + fileLength);
            }

            // Bytes are copied in blocks of up to 8192. A read of 0 loops again without writing,
            // and -1 ends the stream.
            byte[] buffer = new byte[8192];
            while ( true ) {
                int bytesRead = inputStream.read( buffer );
                if ( bytesRead < 0 ) {
                    break;
                }

                // Checked after the read and before the write, so nothing from this block reaches
                // the file once the task is cancelled.
                throwIfCancelled();

                if ( bytesRead > 0 ) {
                    writer.write( buffer, 0, bytesRead );
                    currentOffset += bytesRead;

                    if ( this.requestInfo != null ) {
                        synchronized ( this.lock ) {
                            this.lock.notifyAll();
                        }
                    }

                    // The field counts only bytes fetched in this run, whereas currentOffset also
                    // includes the resumed part of the file.
                    this.bytesRead.addAndGet( bytesRead );
                    // Progress uses the absolute offset: resuming at 400 of 1000 and reading 100
                    // more reports 50%.
                    reportProgress( expectedLength, currentOffset );
                }

                // 达到长度上限时结束本次下载，任务不计为完成
                if ( this.maxLength > 0 && currentOffset >= this.maxLength ) {
                    if ( PreloadConfig.isDebug ) {
                        Log.w(StringDecoder.decode(""),
                                StringDecoder.decode("") +
                                currentOffset + StringDecoder.decode("") + this.maxLength);
                    }
                    return;
                }

                throwIfCancelled();
            }

            // Reached only when the stream ends normally, which is the one path where the task is
            // not requeued.
            shouldRequeue = false;

            // If a cancel already moved the state to queued, this has no effect and the task stays
            // queued.
            markDone();
            if ( PreloadConfig.isDebug ) {
                Log.i(StringDecoder.decode(""),
                        StringDecoder.decode(""));
            }

        } finally {
            // Runs on every exit, including exceptions, so the response stream and the file writer
            // are always closed.
            CoreUtils.closeQuietly( response.getContent() );
            if ( writer != null ) {
                writer.close();
            }

            // markQueued changes only an active task, so this cannot undo a completed one.
            if ( shouldRequeue ) {
                markQueued();
                if ( PreloadConfig.isDebug ) {
                    Log.w(StringDecoder.decode(""), StringDecoder.decode(""));
                }
            }
        }
    }

    /**
     * 文件下载任务构建器
     * 使用构建器模式创建FileDownloadTask实例
     */
    static final class Builder
    {
        /** 缓存配置对象 */
        BaseCache config;
        
        /** 缓存存储对象 */
        CacheStore cache;
        
        /** 下载URL */
        String url;
        
        /** 文件路径 */
        String filePath;
        
        /** 主机旋转器 */
        HostRotator source;
        
        /** HTTP请求头列表 */
        List<PlaylistManifest.ManifestEntry> headers;
        
        /** 下载限制长度 */
        int limit;
        
        /** 下载完成回调 */
        Callback2 callback;
        
        /** 播放清单信息 */
        PlaylistManifest info;
        
        /** 任务标签 */
        Object tag;

        /**
         * 设置下载URL
         * @param url 下载URL，不能为空
         * @return 构建器实例
         * @throws IllegalArgumentException URL为空时抛出
         */
        Builder setUrl( String url )
        {
            // Each required setter rejects bad input at once. build checks the same fields again,
            // because setters that are never called leave them null.
            if ( TextUtils.isEmpty( url ) ) { throw new IllegalArgumentException(StringDecoder.decode("")); }

            this.url = url;
            return this;
        }

        /**
         * 设置文件路径
         * @param filePath 文件路径，不能为空
         * @return 构建器实例
         * @throws IllegalArgumentException 文件路径为空时抛出
         */
        Builder setFilePath( String filePath )
        {
            if ( TextUtils.isEmpty( filePath ) ) { throw new IllegalArgumentException(StringDecoder.decode("")); }

            this.filePath = filePath;
            return this;
        }

        /**
         * 设置主机源
         * @param source 主机旋转器，不能为空
         * @return 构建器实例
         * @throws IllegalArgumentException 主机源为空时抛出
         */
        Builder setSource( HostRotator source )
        {
            if ( source == null ) { throw new IllegalArgumentException(StringDecoder.decode("")); }

            this.source = source;
            return this;
        }

        /**
         * 设置缓存配置
         * @param config 缓存配置，不能为空
         * @return 构建器实例
         * @throws IllegalArgumentException 配置为空时抛出
         */
        Builder setConfig( BaseCache config )
        {
            if ( config == null ) { throw new IllegalArgumentException(StringDecoder.decode("")); }

            this.config = config;
            return this;
        }

        /**
         * 设置缓存存储
         * @param cache 缓存存储，不能为空
         * @return 构建器实例
         * @throws IllegalArgumentException 缓存存储为空时抛出
         */
        Builder setCache( CacheStore cache )
        {
            if ( cache == null ) { throw new IllegalArgumentException(StringDecoder.decode("")); }

            this.cache = cache;
            return this;
        }

        /**
         * 设置HTTP请求头
         * @param headers 请求头列表
         * @return 构建器实例
         */
        Builder setHeaders( List<PlaylistManifest.ManifestEntry> headers )
        {
            this.headers = headers;
            return this;
        }

        /**
         * 设置下载限制长度
         * @param limit 限制长度（字节）
         * @return 构建器实例
         */
        Builder setLimit( int limit )
        {
            // Not validated. The default 0, or any negative value, disables the cap in
            // downloadChunk.
            this.limit = limit;
            return this;
        }

        /**
         * 设置下载完成回调
         * @param callback 完成回调
         * @return 构建器实例
         */
        Builder setCallback( Callback2 callback )
        {
            this.callback = callback;
            return this;
        }

        /**
         * 设置播放清单信息
         * @param info 播放清单信息
         * @return 构建器实例
         */
        Builder setInfo( PlaylistManifest info )
        {
            // Optional. When set, the task takes its source type from the manifest, gets its
            // mirror URLs from ProxyServer and notifies the lock on each chunk.
            this.info = info;
            return this;
        }

        /**
         * 设置任务标签
         * @param tag 任务标签
         * @return 构建器实例
         */
        Builder setTag( Object tag )
        {
            this.tag = tag;
            return this;
        }

        /**
         * 构建FileDownloadTask实例
         * @return FileDownloadTask实例
         * @throws IllegalArgumentException 必要参数为空时抛出
         */
        FileDownloadTask build()
        {
            // Headers, callback, manifest and tag may stay null; config, cache, URL, file path and
            // host source may not.
            if ( this.config == null || this.cache == null ||
                    TextUtils.isEmpty( this.url ) || TextUtils.isEmpty( this.filePath ) ||
                    this.source == null ) {
                throw new IllegalArgumentException();
            }

            return new FileDownloadTask( this );
        }
    }
}
