package com.ta.utdid2.store;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The device id fetched from the id server with a callback (IdentityProvider's request without a fresh cached id;
 * here its network check reads a hidden service name, so the fetch is started directly).
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteFetcherTest {

    // The request cannot be sent (the id server's address is hidden, so there is no host): the callback hears the
    // failure and no id after it.
    @Test
    public void failedFetchReportsTheFailureOnly() throws Exception {
        List<Integer> codes = new CopyOnWriteArrayList<>();
        new RemoteFetcher(RuntimeEnvironment.getApplication()).fetchAsync("game", "1", "", "", (code, id) -> codes.add(code));

        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof RemoteFetcher.FetchThread) {
                thread.join(10000);
            }
        }
        assertEquals(Arrays.asList(1000, 1002), codes);
    }
}
