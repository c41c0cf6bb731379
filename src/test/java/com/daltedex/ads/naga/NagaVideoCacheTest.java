package com.daltedex.ads.naga;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.daltedex.ads.naga.core.DiskCache2;
import com.daltedex.ads.naga.core.HttpDataSource;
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
import java.io.InputStream;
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
}
