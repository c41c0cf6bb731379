package com.bytedance.sdk.adnet.d;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bytedance.sdk.adnet.core.Header;
import com.bytedance.sdk.adnet.core.NetworkResponse;
import com.bytedance.sdk.adnet.face.cache.CacheEntry;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CacheHeaderParserTest {
    private static final byte[] BODY = "{\"ok\":1}".getBytes(StandardCharsets.UTF_8);

    @Test
    public void responseWithoutCacheHeadersGivesAnEntryThatExpiresAtOnce() {
        CacheEntry entry = CacheHeaderParser.parseCacheEntry(new NetworkResponse(200, BODY, new ArrayList<Header>()));

        assertEquals(200, entry.statusCode);
        assertArrayEquals(BODY, entry.data);
        assertNull(entry.etag);
        assertEquals(0, entry.ttl);
        assertEquals(0, entry.softTtl);
    }

    // The header names the parser looks up are hidden strings (blank in this build): one blank-named header
    // answers the date, cache-control, expiry and ETag lookups at once.
    @Test
    public void cacheControlHeaderMakesTheEntryValidFromNowAndKeepsTheTag() {
        long before = System.currentTimeMillis();
        NetworkResponse response = new NetworkResponse(200, BODY, Collections.singletonList(new Header("", "v42")));

        CacheEntry entry = CacheHeaderParser.parseCacheEntry(response);

        assertEquals("v42", entry.etag);
        assertTrue(entry.softTtl >= before);
        assertEquals(entry.softTtl, entry.ttl);
        assertEquals(0, entry.serverDate);
        Map<String, String> headers = CacheHeaderParser.toHeaderMap(CacheHeaderParser.toHeaderList(entry.responseHeaders));
        assertEquals("v42", headers.get(""));
    }
}
