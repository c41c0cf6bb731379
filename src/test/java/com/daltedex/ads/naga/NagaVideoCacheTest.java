package com.daltedex.ads.naga;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.daltedex.ads.naga.core.DiskCache2;
import com.daltedex.ads.naga.core.HttpDataSource;
import com.daltedex.ads.naga.core.PositiveDelay;
import com.daltedex.ads.naga.core.RequestHeaders;
import com.daltedex.ads.naga.core.SourceInfoStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;

import gameserver.GameServer;
import gameserver.NagaEndpoints;

/**
 * The video cache: a local video read through the proxy's HTTP source and kept in the disk cache (DiskCache2 over
 * DiskLruCache); a range of it is read back from the cached file.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NagaVideoCacheTest {
    private GameServer server;

    @Before
    public void start() {
        server = NagaFlow.start();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void aVideoIsCachedOnDiskAndReadBackByRange() throws Exception {
        String url = server.baseUrl() + NagaEndpoints.VIDEO;
        HttpDataSource source = new HttpDataSource(url, new SourceInfoStore(), new RequestHeaders());
        source.open(0);
        ByteArrayOutputStream fetched = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = source.read(buffer)) != -1; ) {
            fetched.write(buffer, 0, n);
        }
        source.close();
        byte[] video = NagaEndpoints.video();
        assertArrayEquals(video, fetched.toByteArray());

        DiskCache2 cache = new DiskCache2(new File(NagaFlow.context().getCacheDir(), "videos"), 1 << 20);
        // the code's own cache keys are digests under a hidden (blank) algorithm name: the test names the entry
        String key = "ad_video";
        assertTrue(cache.put(key, fetched.toByteArray()));
        assertTrue(cache.contains(key));
        assertArrayEquals(video, cache.get(key));

        // a range of the cached entry, read from its file
        byte[] range = new byte[1000];
        try (InputStream in = cache.diskCache.get(key).getInputStream(0)) {
            assertTrue(in.skip(30000) == 30000);
            assertTrue(in.read(range) == 1000);
        }
        assertArrayEquals(Arrays.copyOfRange(video, 30000, 31000), range);
        cache.close();
    }

    /** Asking whether an entry is cached leaves none of its files open, however often it is asked. */
    @Test
    public void askingForACachedEntryLeavesNoFileOpen() throws Exception {
        DiskCache2 cache = new DiskCache2(new File(NagaFlow.context().getCacheDir(), "videos-asked"), 1 << 20);
        assertTrue(cache.put("ad_video", NagaEndpoints.video()));
        File openFiles = new File("/proc/self/fd");
        int before = openFiles.list().length;
        for (int i = 0; i < 200; i++) {
            assertTrue(cache.contains("ad_video"));
        }
        assertTrue(openFiles.list().length - before < 50);
        cache.close();
    }

    /** A write that breaks off is dropped: the entry is absent, and the key can be written afresh. */
    @Test
    public void aBrokenWriteLeavesNoEntryAndTheKeyCanBeWrittenAgain() throws Exception {
        DiskCache2 cache = new DiskCache2(new File(NagaFlow.context().getCacheDir(), "videos-broken"), 1 << 20);
        InputStream breaksOff = new InputStream() {
            private int left = 5000;

            @Override
            public int read() throws IOException {
                if (left <= 0) {
                    throw new IOException("connection reset");
                }
                left--;
                return 1;
            }
        };

        assertFalse(cache.put("ad_video", breaksOff));
        assertFalse(cache.contains("ad_video"));
        assertNull(cache.get("ad_video"));
        byte[] video = NagaEndpoints.video();
        assertTrue(cache.put("ad_video", video));
        assertArrayEquals(video, cache.get("ad_video"));
        cache.close();
    }

    /**
     * The proxy's file cache keeps the most recently used files: after one is used, the oldest go until the rest fit
     * the limit. (CacheFile, which calls this on closing a file, cannot open one: its file modes are hidden.)
     */
    @Test
    public void theCacheDropsTheLeastRecentlyUsedFilesBeyondItsLimit() throws Exception {
        File dir = new File(NagaFlow.context().getCacheDir(), "video-files");
        dir.mkdirs();
        long now = System.currentTimeMillis();
        File[] files = new File[4];
        for (int i = 0; i < files.length; i++) {
            files[i] = new File(dir, "video" + i);
            Files.write(files[i].toPath(), new byte[1000]);
            // video0 the oldest ... video3 the newest
            files[i].setLastModified(now - (10 - i) * 60_000L);
        }

        // video1 is used: it becomes the newest; 2500 bytes fit, so the two oldest others go
        new PositiveDelay(2500).trimCache(files[1]);
        assertFalse(files[0].exists());
        assertFalse(files[2].exists());
        assertTrue(files[1].exists());
        assertTrue(files[3].exists());
    }
}
