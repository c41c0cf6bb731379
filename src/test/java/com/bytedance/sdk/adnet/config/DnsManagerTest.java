package com.bytedance.sdk.adnet.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import android.content.Context;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DnsManagerTest {

    // The config keys are hidden strings (blank in this build): a remote config is applied as a new config and
    // stored under the blank key.
    @Test
    public void remoteConfigIsAppliedAndKept() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        DnsManager dns = DnsManager.getInstance();
        dns.init(context, true);
        RemoteConfig initial = dns.getConfig();

        dns.getConfigStore().applyRemoteConfig(new JSONObject().put("", new JSONObject()));

        assertNotSame(initial, dns.getConfig());
        assertEquals("{}", context.getSharedPreferences("", Context.MODE_PRIVATE).getString("", null));
    }
}
