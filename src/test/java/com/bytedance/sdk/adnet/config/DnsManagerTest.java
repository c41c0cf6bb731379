package com.bytedance.sdk.adnet.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DnsManagerTest {

    // The config keys and the url scheme/host markers are hidden strings (blank in this build): a remote config
    // cannot carry a host map, and rewriteUrl leaves every url as it is.
    @Test
    public void remoteConfigIsAppliedAndKeptWhileUrlsStayAsTheyAre() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        DnsManager dns = DnsManager.getInstance();
        dns.init(context, true);
        RemoteConfig initial = dns.getConfig();

        dns.getConfigStore().applyRemoteConfig(new JSONObject().put("", new JSONObject()));

        assertNotSame(initial, dns.getConfig());
        assertNull(dns.getHostIpMap());
        assertEquals("{}", context.getSharedPreferences("", Context.MODE_PRIVATE).getString("", null));
        String url = "http://127.0.0.1:8080/api/ad?id=1";
        assertEquals(url, dns.rewriteUrl(url));
    }
}
