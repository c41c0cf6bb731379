/*
 * Serves one request that arrives on a local socket. It reads a manifest from the socket, picks a
 * cache and writes the response back through a ResponseWriter, trying hosts from a HostRotator in
 * turn. run drives the flow: readRequest sets the inherited fields, serve loops over hosts, and
 * serveWith picks either a header-only reply (serveFull) or a ranged stream. The ranged stream
 * comes from the partly downloaded cache file (pumpFromCache, fed by a FileDownloadTask on the
 * executor) or straight from the network (pumpFromNetwork). The volatile cacheTask and useCache
 * are shared with that background task, and markQueued cancels it.
 */
package com.bytedance.sdk.openadsdk.preload;

import android.os.SystemClock;
import android.util.Log;

import com.bytedance.sdk.adnet.err.AdNetException;
import com.bytedance.sdk.adnet.err.VAdError;
import com.bytedance.sdk.openadsdk.preload.cache.BaseCache;
import com.bytedance.sdk.openadsdk.preload.error.CancelledException;
import com.bytedance.sdk.openadsdk.preload.error.ContentException;
import com.bytedance.sdk.openadsdk.preload.error.LengthMismatchException;
import com.bytedance.sdk.openadsdk.preload.exception.ResponseWriteException;
import com.bytedance.sdk.openadsdk.net.response.BaseResponse;
import com.bytedance.sdk.openadsdk.preload.store.CacheEntry;
import com.bytedance.sdk.openadsdk.preload.store.CacheStore;
import com.bytedance.sdk.openadsdk.cache.CoreUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

import to.jp.df.download.StringDecoder;

class SocketProxyTask extends AbstractDownloadTask {

    /**
     * Background download currently filling the cache file; replaced in pumpFromCache when absent,
     * queued or done, and swapped to null by cancelCacheWriteTask.
     */
    private volatile FileDownloadTask cacheTask;
    /**
     * Starts true and is cleared for the rest of this task once a ChunkFileWriter.WriteException
     * reaches serve; after that serveRange always streams from the network and pumpFromNetwork no
     * longer copies into the complete file.
     */
    private volatile boolean useCache = true;

    private final ExecutorService executor;
    private final Socket socket;
    private final ProxyListener listener;
    private final PreloadManager preloadManager;

    /**
     * The BaseCache goes to the superclass first and the CacheStore second; preloadManager is the
     * shared singleton instance.
     */
    SocketProxyTask(Builder builder) {
        super(builder.setCacheConfig, builder.setCacheConfig2);
        executor = builder.setExecutor;
        socket = builder.setSocket;
        listener = builder.setListener;
        preloadManager = PreloadManager.getInstance();
    }

    /**
     * Order matters: onStart fires only after readRequest succeeds, and markInUse is paired with
     * markReleased. Because every throwable from serve is caught, release, markQueued, socket
     * close and onFinish always run once serving has started. When readRequest returns null,
     * nothing else here runs, listener callbacks included.
     */
    @Override
    public void run() {
        // parse manifest and get config
        final ResponseWriter writer = readRequest();
        if (writer == null) {
            return;
        }

        // mark online
        if (listener != null) {
            listener.onStart(this);
        }
        config.markInUse(filePath);

        // mark uncompleted
        if (PreloadConfig.strategy != 0) {
            final CacheEntry cacheEntry = this.cache.findEntry(filePath, requestInfo.settings.flag);
            if (cacheEntry == null || config.getFile(filePath).length() < cacheEntry.size) {
                preloadManager.onStateChanged(isRemoteSource(), filePath);
            }
        }

        // serve
        try {
            serve(writer);
        } catch (CancelledException e) {
            if (PreloadConfig.isDebug) {
                Log.e(StringDecoder.decode(""), Log.getStackTraceString(e));
            }
        } catch (VAdError e) {
            e.printStackTrace();
        } catch (Throwable e) {
            if (PreloadConfig.isDebug) {
                Log.e(StringDecoder.decode(""), Log.getStackTraceString(e));
            }
        }

        config.markReleased(filePath);
        // A null path after release tells the manager this task no longer holds a file.
        preloadManager.onStateChanged(isRemoteSource(), null);
        // mark queued
        markQueued();

        // close socket
        CoreUtils.closeQuietly(socket);

        // mark offline
        if (listener != null) {
            listener.onFinish(this);
        }
    }

    /**
     * Parses the manifest from the socket input and fills the inherited config, url, filePath,
     * chunkSource and headers. It returns a ResponseWriter whose offset starts at the manifest's
     * minRange, or null. On IOException or ManifestException the socket is closed and onFailure is
     * reported; config may still be unset then, so null is passed as the remote flag.
     */
    private ResponseWriter readRequest() {
        ResponseWriter writer = null;
        try {
            // Parse manifest as request.
            requestInfo = PlaylistManifest.parse(socket.getInputStream());

            // Get output as response.
            final OutputStream out = socket.getOutputStream();

            // Validate settings.
            final BaseCache selected;
            // Flag 1 selects videoCache; any other value selects fileCache. A missing cache aborts
            // with null.
            if (requestInfo.settings.flag == 1) {
                selected = PreloadConfig.videoCache;
            } else {
                selected = PreloadConfig.fileCache;
            }

            // Check null.
            if (selected == null) {
                if (PreloadConfig.isDebug) {
                    Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
                }
                return null;
            }

            // Assign
            config = selected;
            // primaryHost becomes the url, and secondaryHost becomes the key used for cache file
            // and entry lookups.
            url = requestInfo.settings.primaryHost;
            filePath = requestInfo.settings.secondaryHost;
            chunkSource = new HostRotator(requestInfo.settings.hosts);
            headers = requestInfo.entries;

            if (PreloadConfig.isDebug) {
                Log.i(StringDecoder.decode(""), StringDecoder.decode("") + requestInfo.toString());
            }

            // Complete.
            writer = new ResponseWriter(out, requestInfo.settings.minRange);
        } catch (IOException e) {
            CoreUtils.closeQuietly(socket);
            if (PreloadConfig.isDebug) {
                Log.e(StringDecoder.decode(""), Log.getStackTraceString(e));
            }
            onFailure(config == null ? null : isRemoteSource(), url, e);
        } catch (PlaylistManifest.ManifestException e) {
            CoreUtils.closeQuietly(socket);
            if (PreloadConfig.isDebug) {
                Log.e(StringDecoder.decode(""), Log.getStackTraceString(e));
            }
            onFailure(config == null ? null : isRemoteSource(), url, e);
        }
        return writer;
    }

    /**
     * Tries hosts in rotator order. It returns true once one host serves fully, or on
     * ResponseWriteException, because the client socket itself is broken and another host cannot
     * help. It returns false on LengthMismatchException or when hosts run out. CancelledException
     * raised by throwIfCancelled propagates to run.
     */
    private boolean serve(ResponseWriter stream) throws CancelledException, VAdError {
        final HostRotator source = chunkSource;
        HostRotator.HostEntry host;
        while (source.hasNext()) {
            // throw if cancelled
            throwIfCancelled();
            // next host
            host = source.next();
            try {
                serveWith(stream, host);
                return true;
            } catch (ContentException e) {
                // mark failed
                host.markFailed();
                // notify failure
                onFailure(isRemoteSource(), url, e);
            } catch (IOException e) {
                // mark blocked
                if (e instanceof SocketTimeoutException) {
                    // Only timeouts mark the host blocked; other IOExceptions leave it eligible.
                    host.markBlocked();
                }
                // check queued for socket cancelled case
                if (this.isQueued()) {
                    if (PreloadConfig.isDebug) {
                        if (StringDecoder.decode("").equalsIgnoreCase(e.getMessage())) {
                            Log.w(StringDecoder.decode(""), StringDecoder.decode(""));
                        } else {
                            Log.e(StringDecoder.decode(""), Log.getStackTraceString(e));
                        }
                    }
                } else {
                    // notify failure
                    onFailure(isRemoteSource(), url, e);
                }
            } catch (ResponseWriteException e) {
                // just break serve loop if socket write error
                if (PreloadConfig.isDebug) {
                    Log.e(StringDecoder.decode(""), Log.getStackTraceString(e));
                }
                return true;
            } catch (ChunkFileWriter.WriteException e) {
                if (PreloadConfig.isDebug) {
                    Log.e(StringDecoder.decode(""), Log.getStackTraceString(e));
                }
                // stop using the cache file
                useCache = false;
                // notify failure
                onFailure(isRemoteSource(), url, e);
            } catch (LengthMismatchException e) {
                if (PreloadConfig.isDebug) {
                    Log.e(StringDecoder.decode(""), Log.getStackTraceString(e));
                }
                return false;
            } catch (AdNetException e) {
                if (PreloadConfig.isDebug) {
                    Log.e(StringDecoder.decode(""), Log.getStackTraceString(e));
                }
            } catch (Exception e) {
                if (PreloadConfig.isDebug) {
                    Log.e(StringDecoder.decode(""), Log.getStackTraceString(e));
                }
            }
        }
        return false;
    }

    /**
     * A request method equal to the decoded constant gets only a header reply via serveFull; every
     * other method gets a ranged body via serveRange.
     */
    private void serveWith(ResponseWriter stream, HostRotator.HostEntry host) throws
            ResponseWriteException, IOException, ChunkFileWriter.WriteException, CancelledException, LengthMismatchException, VAdError {
        if (StringDecoder.decode("").equalsIgnoreCase(requestInfo.header.method)) {
            serveFull(stream, host);
        } else {
            serveRange(stream, host);
        }
    }

    /**
     * Writes only the header text, built from the existing entry or from a fresh request that also
     * creates the entry; no body bytes are sent. writeOnce ignores the call if a header was
     * already written.
     */
    private void serveFull(ResponseWriter stream, HostRotator.HostEntry host) throws
            IOException, ResponseWriteException, VAdError {
        final CacheEntry cache = this.cache.findEntry(filePath, requestInfo.settings.flag);
        // Get bytes.
        byte[] bytes = readChunk(cache, stream, host);
        if (bytes == null) {
            return;
        }
        // Write once.
        stream.writeOnce(bytes, 0, bytes.length);
    }

    /**
     * Chooses the source by comparing the file length on disk with the writer offset. Offset 0
     * with a 4096-byte file means 4096 bytes are already available, so pumpFromCache is used.
     * Offset 4096 with a 4096-byte file means nothing is ahead on disk, so pumpFromNetwork is
     * used. ret holds the offset, the bytes available and the entry size (-1 without an entry).
     */
    private void serveRange(ResponseWriter stream, HostRotator.HostEntry host) throws
            ChunkFileWriter.WriteException, ResponseWriteException, IOException, CancelledException, LengthMismatchException, VAdError {
        if (useCache) {
            final File file = config.getFile(filePath);
            final long len = file.length();
            final CacheEntry cache = this.cache.findEntry(filePath, requestInfo.settings.flag);
            // The int casts assume the file length fits in an int.
            final int[] ret = new int[]{stream.getOffset(), (int) (len - stream.getOffset()), cache == null ? -1 : cache.size};
            // If there are some bytes loaded.
            if (len > stream.getOffset()) {
                if (PreloadConfig.isDebug) {
                    Log.i(StringDecoder.decode(""), StringDecoder.decode("") + (len - stream.getOffset()));
                }
                reportRange(true, ret[1], ret[2], (int) len, stream.getOffset());
                // Use cache.
                pumpFromCache(cache, file, stream, host);
            } else {
                reportRange(false, ret[1], ret[2], (int) len, ret[0]);
                // Use forward.
                pumpFromNetwork(stream, host);
            }
        } else {
            reportRange(false, 0, 0, 0, stream.getOffset());
            // Use forward.
            pumpFromNetwork(stream, host);
        }
    }

    /**
     * With an entry, builds the header at the writer's current offset without touching the
     * network. Without one, it requests from offset 0 with no end (-1), validates the reply,
     * creates or fetches the entry from it and builds the header from that entry. It returns null
     * when executeRequest yields null. The response content is always closed in finally, so no
     * body bytes are read here; the created entry is the side effect pumpFromCache relies on.
     */
    private byte[] readChunk(CacheEntry cache, ResponseWriter stream, HostRotator.HostEntry host) throws IOException, VAdError {
        if (cache != null) {
            if (PreloadConfig.isDebug) {
                Log.i(StringDecoder.decode(""), StringDecoder.decode(""));
            }
            String data = CoreUtils.buildCacheResponseString(cache, stream.getOffset());
            return data.getBytes(CoreUtils.charset);
        } else {
            // request data
            BaseResponse response = executeRequest(host, 0, -1, StringDecoder.decode(""));
            if (response == null) {
                return null;
            }

            try {
                // check code and type.
                String errors = CoreUtils.validateResponse(response, false, false);
                if (errors != null) {
                    throw new ContentException(errors + StringDecoder.decode("") + url + StringDecoder.decode("") + host);
                }
                // create cache
                CacheEntry c = CoreUtils.getOrCreateCacheEntry(response, this.cache, filePath, requestInfo.settings.flag);
                if (PreloadConfig.isDebug) {
                    Log.w(StringDecoder.decode(""), StringDecoder.decode(""));
                }
                // read data directly
                String data = CoreUtils.buildCacheResponseString(c, stream.getOffset());
                return data.getBytes(CoreUtils.charset);
            } finally {
                CoreUtils.closeQuietly(response.getContent());
            }

        }
    }

    /**
     * Writes the header once and makes sure an entry exists. It starts a background download when
     * the file is shorter than the entry, then copies the file from the writer offset up to the
     * range end. When the reader catches up with what is on disk, it waits on the task's lock. The
     * outer finally blocks on the future of a task started in this call, so the method does not
     * return while that download still runs.
     */
    private void pumpFromCache(CacheEntry cache, File file, ResponseWriter stream, HostRotator.HostEntry host) throws
            IOException, ResponseWriteException, ChunkFileWriter.WriteException, CancelledException, LengthMismatchException, VAdError {
        final ChunkFileWriter stream3;
        boolean c = !stream.isWritten();
        if (c) {
            byte[] bytes = readChunk(cache, stream, host);
            // Canceled later.
            throwIfCancelled();
            if (bytes == null) {
                return;
            }
            // Write once.
            stream.writeOnce(bytes, 0, bytes.length);
        }
        // The entry may be missing when serveRange looked it up; readChunk above may have created
        // it since.
        if (cache == null) {
            cache = this.cache.findEntry(filePath, requestInfo.settings.flag);
            if (cache == null) {
                if (PreloadConfig.isDebug) {
                    Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
                }
                // Request the data to create the entry.
                readChunk(null, stream, host);
                // Find again.
                cache = this.cache.findEntry(filePath, requestInfo.settings.flag);
                // Still null.
                if (cache == null) {
                    throw new ContentException(StringDecoder.decode("") + url + StringDecoder.decode("") + host);
                }
            }
        }
        // check
        Future<?> result = null;
        // A download starts only when the file is shorter than the entry size. A running task is
        // reused; a queued (cancelled) or finished one is replaced.
        if (file.length() < cache.size) {
            // The cache task.
            FileDownloadTask task = cacheTask;

            // check if queued or done
            if (task == null || task.isQueued() || task.isDone()) {
                // The background task is limited to the current host, so it shares this attempt's
                // fate.
                task = new FileDownloadTask.Builder()
                        .setConfig(config)
                        .setCache(this.cache)
                        .setUrl(url)
                        .setFilePath(filePath)
                        .setSource(new HostRotator(host.host))
                        .setHeaders(headers)
                        .setInfo(requestInfo)
                        .setCallback(new FileDownloadTask.Callback2() {
                            // Adds the task's byte and time counters to this task's, then wakes a
                            // reader waiting on the lock below before its 1000 ms timeout ends.
                            @Override
                            public void onFinished(FileDownloadTask task) {
                                SocketProxyTask.this.bytesRead.addAndGet(task.bytesRead.get());
                                SocketProxyTask.this.elapsedMillis.addAndGet(task.elapsedMillis.get());
                                synchronized (task.lock) {
                                    task.lock.notifyAll();
                                }
                                if (task.isDone()) {
                                    SocketProxyTask.this.preloadManager.onStateChanged(SocketProxyTask.this.isRemoteSource(), null);
                                }
                            }
                        })
                        .build();
                cacheTask = task;
                // result is set only when this call started the task; the finally at the end waits
                // for exactly that one.
                result = executor.submit(task);
                if (PreloadConfig.isDebug) {
                    Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
                }
            }
        }
        // The cache buffer.
        byte[] buffer = new byte[8192];
        try {
            stream3 = new ChunkFileWriter(file, StringDecoder.decode(""));
            try {
                stream3.seek(stream.getOffset());
                // range end for position
                int end;
                // end is an absolute position: the entry size, capped by a positive maxRange. For
                // size 10000, maxRange 4000 gives 4000, and maxRange 0 gives 10000.
                if (requestInfo.settings.maxRange > 0) {
                    end = Math.min(cache.size, requestInfo.settings.maxRange);
                } else {
                    end = cache.size;
                }
                // pump
                for (; stream.getOffset() < end; ) {
                    // throw if cancelled
                    throwIfCancelled();
                    // read 8K buffer.
                    int len = stream3.read(buffer);
                    // Nothing new is on disk, including end of file. Failures the task recorded
                    // are rethrown first. If no live task will add more data, this host fails with
                    // ContentException. Otherwise the thread waits up to 1000 ms, or until the
                    // callback's notifyAll, and then reads again.
                    if (len <= 0) {
                        FileDownloadTask task = cacheTask;
                        if (task != null) {
                            LengthMismatchException interruption = task.getInterruption();
                            if (interruption != null) {
                                throw interruption;
                            }
                            ChunkFileWriter.WriteException failure = task.getFailure();
                            if (failure != null) {
                                throw failure;
                            }
                        }
                        if (task == null || task.isQueued() || task.isDone()) {
                            if (PreloadConfig.isDebug) {
                                Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
                            }
                            throw new ContentException(StringDecoder.decode("") + url + StringDecoder.decode("") + host);
                        }
                        throwIfCancelled();
                        // wait for the cache task to write more data
                        //noinspection SynchronizationOnLocalVariableOrMethodParameter
                        synchronized (task.lock) {
                            try {
                                task.lock.wait(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        // write advances the writer offset, which is what eventually ends the
                        // loop.
                        stream.write(buffer, 0, len);
                    }
                    // throw if cancelled
                    throwIfCancelled();
                }

                if (PreloadConfig.isDebug) {
                    Log.i(StringDecoder.decode(""), StringDecoder.decode("") + stream.getOffset() + StringDecoder.decode("") + end);
                }
                // mark done
                markDone();
            } finally {
                stream3.close();
            }
        } finally {
            if (result != null) {
                try {
                    // Waits for the download started here; any error from it is only printed.
                    result.get();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Streams from the network starting at the writer offset, up to maxRange. It validates the
     * reply and checks its total length against an existing entry, then writes the header once. It
     * may copy the body into the complete file at the same offset. Bytes and elapsed time are
     * added in finally, even for partial transfers.
     */
    private void pumpFromNetwork(ResponseWriter responseWriter, HostRotator.HostEntry host) throws
            ResponseWriteException, IOException, CancelledException, LengthMismatchException, VAdError {
        // stop the cache task before request from network.
        cancelCacheWriteTask();

        // begin transfer
        final long beginTime = SystemClock.elapsedRealtime();

        // Begin offset.
        int beginOffset = responseWriter.getOffset();

        // Request network.
        BaseResponse response = executeRequest(host, beginOffset, requestInfo.settings.maxRange, StringDecoder.decode(""));
        if (response == null) {
            return;
        }

        // bytes count
        int totalCount = 0;
        ChunkFileWriter writer = null;

        try {
            // check code and type.
            String errors = CoreUtils.validateResponse(response, false, true);
            if (errors != null) {
                throw new ContentException(errors + StringDecoder.decode("") + url + StringDecoder.decode("") + host);
            }
            // early find
            CacheEntry cache = this.cache.findEntry(filePath, getSourceType());
            // get content length
            int totalLength = CoreUtils.getTotalLength(response);
            // if length mismatch
            if (cache != null && cache.size != totalLength) {
                if (PreloadConfig.isDebug) {
                    Log.e(StringDecoder.decode(""), StringDecoder.decode("") + cache.size + StringDecoder.decode("") + totalLength + StringDecoder.decode("") + filePath);
                }
                throw new LengthMismatchException(StringDecoder.decode("") + cache.size + StringDecoder.decode("") + totalLength + StringDecoder.decode("") + url + StringDecoder.decode("") + host + StringDecoder.decode("") + cache.note);
            }
            // Try to write header initially.
            if (!responseWriter.isWritten()) {
                String header = CoreUtils.buildRequestString(response, beginOffset);
                // Write once.
                throwIfCancelled();
                byte[] b10 = header.getBytes(CoreUtils.charset);
                responseWriter.writeOnce(b10, 0, b10.length);
            }
            throwIfCancelled();
            {
                // Try to find complete file.
                final File file = config.getCompleteFile(filePath);
                // Check if the complete file is valid.
                if (useCache && file != null && file.length() >= responseWriter.getOffset()) {
                    // Re-create the cache entry from the response.
                    CoreUtils.getOrCreateCacheEntry(response, this.cache, filePath, requestInfo.settings.flag);
                    try {
                        writer = new ChunkFileWriter(file, StringDecoder.decode(""));
                        try {
                            writer.seek(responseWriter.getOffset());
                        } catch (ChunkFileWriter.WriteException e) {
                            e.printStackTrace();
                            writer = null;
                        }
                    } catch (ChunkFileWriter.WriteException e) {
                        e.printStackTrace();
                        writer = null;
                    }
                    if (PreloadConfig.isDebug) {
                        Log.i(StringDecoder.decode(""), StringDecoder.decode("") + file.length() + StringDecoder.decode("") + responseWriter.getOffset());
                    }
                } else {
                    if (PreloadConfig.isDebug) {
                        Log.w(StringDecoder.decode(""), StringDecoder.decode("") + (file == null ? 0 : file.length()) + StringDecoder.decode("") + responseWriter.getOffset());
                    }
                }
                // reported bytes
                CacheEntry latest = this.cache.findEntry(filePath, getSourceType());
                // The entry is looked up again after it may have been recreated above; its size is
                // the total given to reportProgress along with the current offset.
                int reported = latest == null ? 0 : latest.size;
                // read 8K buffer.
                byte[] readBuffer = new byte[8192];
                // retrieve stream
                InputStream contentStream = response.getContent();
                // read all data from stream
                int readCount;
                // Runs until the stream returns -1; zero-length reads write nothing.
                while ((readCount = contentStream.read(readBuffer)) >= 0) {
                    // throw if cancelled
                    throwIfCancelled();
                    if (readCount > 0) {
                        // write once
                        responseWriter.write(readBuffer, 0, readCount);
                        // count
                        totalCount += readCount;
                        if (writer != null) {
                            try {
                                writer.write(readBuffer, 0, readCount);
                            } catch (Throwable e) {
                                // A failed file write closes and drops the writer, but the socket
                                // keeps receiving data.
                                writer.close();
                                if (PreloadConfig.isDebug) {
                                    Log.e(StringDecoder.decode(""), StringDecoder.decode("") + Log.getStackTraceString(e));
                                }
                                writer = null;
                            }
                        }
                        // report progress
                        reportProgress(reported, responseWriter.getOffset());
                    }
                    // throw if cancelled
                    throwIfCancelled();
                }

                if (PreloadConfig.isDebug) {
                    Log.i(StringDecoder.decode(""), StringDecoder.decode(""));
                }
                // mark done
                markDone();
            }
        } finally {
            CoreUtils.closeQuietly(response.getContent());
            // Close stream.
            if (writer != null) {
                writer.close();
            }
            // update statistics
            bytesRead.addAndGet(totalCount);
            elapsedMillis.addAndGet(SystemClock.elapsedRealtime() - beginTime);
        }
    }

    /**
     * The body is empty, so the calls in serveRange only compute their arguments.
     */
    private void reportRange(boolean accepted, int remain, int size, int length, int offset) {
    }

    /**
     * Besides the inherited queuing, cancels the background download; run calls this after serving
     * ends.
     */
    @Override
    public void markQueued() {
        super.markQueued();
        // cancel cache task
        cancelCacheWriteTask();
    }

    private void cancelCacheWriteTask() {
        // The field is cleared before the task is queued, so a reader in pumpFromCache that
        // rereads cacheTask finds no task and fails the host instead of waiting.
        FileDownloadTask task = cacheTask;
        cacheTask = null;
        if (task != null) {
            task.markQueued();
        }
    }

    /**
     * onStart fires after a request is parsed, and onFinish after the socket is closed; neither
     * fires when readRequest returns null.
     */
    public interface ProxyListener {
        void onStart(SocketProxyTask task);

        void onFinish(SocketProxyTask task);
    }

    /**
     * Wraps the socket output. offset is an absolute position in the resource, starting at the
     * manifest's minRange. writeOnce sends the header at most once without moving offset; write
     * sends body bytes and advances it. IOExceptions become ResponseWriteException so serve can
     * tell client-side failures from upstream ones.
     */
    static class ResponseWriter {
        private final OutputStream out;
        private boolean written;
        private int offset;

        ResponseWriter(OutputStream stream, int offset) {
            out = stream;
            this.offset = offset;
        }

        boolean isWritten() {
            return written;
        }

        /**
         * written is set only after a successful write, so a failed header write can be tried
         * again.
         */
        void writeOnce(byte[] buffer, int pos, int len) throws ResponseWriteException {
            if (written) {
                return;
            }
            try {
                out.write(buffer, pos, len);
                written = true;
            } catch (IOException e) {
                throw new ResponseWriteException(e);
            }
        }

        void write(byte[] buffer, int pos, int len) throws ResponseWriteException {
            try {
                out.write(buffer, pos, len);
                // The offset grows only after the bytes were accepted by the stream.
                offset += len;
            } catch (IOException e) {
                throw new ResponseWriteException(e);
            }
        }

        int getOffset() {
            return offset;
        }
    }

    /**
     * The listener is optional; build requires the cache store, executor and socket. The BaseCache
     * field has no setter here and is read directly by the constructor.
     */
    static final class Builder {
        ExecutorService setExecutor;
        Socket setSocket;
        CacheStore setCacheConfig2;
        BaseCache setCacheConfig;
        ProxyListener setListener;

        Builder setCache(CacheStore setCacheConfig2V) {
            // Null is rejected immediately rather than at build time.
            if (setCacheConfig2V == null) {
                throw new IllegalArgumentException(StringDecoder.decode(""));
            }
            this.setCacheConfig2 = setCacheConfig2V;
            return this;
        }

        Builder setExecutor(ExecutorService setExecutorV) {
            if (setExecutorV == null) {
                throw new IllegalArgumentException(StringDecoder.decode(""));
            }
            setExecutor = setExecutorV;
            return this;
        }

        Builder setSocket(Socket setSocketV) {
            if (setSocketV == null) {
                throw new IllegalArgumentException(StringDecoder.decode(""));
            }
            setSocket = setSocketV;
            return this;
        }

        Builder setListener(ProxyListener setListenerV) {
            setListener = setListenerV;
            return this;
        }

        SocketProxyTask build() {
            if (setCacheConfig2 == null || setExecutor == null || setSocket == null) {
                throw new IllegalArgumentException();
            }
            return new SocketProxyTask(this);
        }

    }

}
