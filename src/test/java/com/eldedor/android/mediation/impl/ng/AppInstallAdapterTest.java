package com.eldedor.android.mediation.impl.ng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.daltedex.ads.naga.NagaAds;
import com.daltedex.ads.naga.NagaOptions;
import com.daltedex.ads.naga.core.AdErrorCode;
import com.eldedor.android.mediation.api.IInstallToastListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The mediation's naga adapter asks the SDK for an app-install ad (a downloaded app not installed yet); with none
 * kept, its listener hears "no ad".
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppInstallAdapterTest {
    /** The adapter keeps its listener weakly: the test holds it, as the caller's page does. */
    private IInstallToastListener listener;

    @Test
    public void withNoDownloadedAppTheInstallToastReportsNoAd() throws Exception {
        NagaAds.init(RuntimeEnvironment.getApplication(), new NagaOptions.Builder().appId("app-1").build());
        List<String> heard = new ArrayList<>();
        listener = new IInstallToastListener() {
            @Override
            public void onAppToastLoaded(Object toast) {
                heard.add("loaded");
            }

            @Override
            public void onAppInstalled() {
                heard.add("installed");
            }

            @Override
            public void onError(int code, String message) {
                heard.add("error " + code);
            }
        };
        new AppInstallAdapter(listener).loadAd(RuntimeEnvironment.getApplication());

        long end = System.currentTimeMillis() + 5000;
        while (heard.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("error " + AdErrorCode.NO_AD.code, heard.get(0));
        assertTrue(heard.size() == 1);
    }
}
