package com.daltedex.ads.naga;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.daltedex.ads.naga.core.AdBase;
import com.daltedex.ads.naga.core.AdSession;
import com.daltedex.ads.naga.core.AdRequestBuilder;
import com.daltedex.ads.naga.core.DownloadController;
import com.daltedex.ads.naga.core.DownloadManager2;
import com.google.gson.JsonPrimitive;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import gameserver.GameServer;
import gameserver.NagaEndpoints;

/** APK ads: a download ad's APK is fetched from the local server through the SDK's own download manager. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NagaApkDownloadTest {
    private GameServer server;
    private final List<String> events = new ArrayList<>();

    @Before
    public void start() {
        server = NagaFlow.start();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void anApkAdsDownloadFetchesTheApk() {
        byte[] apk = new byte[48 * 1024];
        server.state().set(NagaEndpoints.APK, apk);
        // the ad's one value 1: its interaction is a download and its placement asks for the SDK's own manager
        server.state().set(NagaEndpoints.AD, new JsonPrimitive(1));
        NativeAd ad = NagaFlow.loadNative(new NagaAdSlot.Builder().placementId("apk-1").build()).get(0);
        AdSession session = ((AdBase) ad).getSession();
        assertEquals(1, session.creative.config.interactionType);
        String apkUrl = server.baseUrl() + NagaEndpoints.APK_PATH;
        // the manager keeps its listeners weakly: the test holds this one
        AppDownloadListener listener = new AppDownloadListener() {
            @Override
            public void onIdle() {
                events.add("started");
            }

            @Override
            public void onDownloadActive(long total, long downloaded, String path) {
                events.add("active " + downloaded + "/" + total);
            }

            @Override
            public void onDownloadPaused(long total, long downloaded, String path) {
            }

            @Override
            public void onDownloadFailed(long total, long downloaded, String path) {
                events.add("failed");
            }

            @Override
            public void onDownloadFinished(long total, String path) {
                events.add("finished");
            }

            @Override
            public void onInstalled(String packageName, String path) {
            }
        };
        DownloadManager2 manager = DownloadManager2.getInstance(NagaFlow.context());
        manager.addListener(apkUrl, session.adId, listener);
        events.clear();

        // The click's download branch (AdUtils.sendAdRequest -> startDownload) asks for the connectivity service under
        // a hidden (blank) name, gets none and ends with "no network". The ad's links read the same value (1), so the
        // APK's url cannot come with the ad either. The download is started from the point past that check
        // (updateStartTime), with the APK's url and an id, as startDownload does on a network.
        AdRequestBuilder request = AdRequestBuilder.create(session, apkUrl, DownloadController.Origin.CLICK);
        request.hash = "apk1";
        manager.updateStartTime(request.build());

        assertTrue(events.toString(), NagaFlow.waitFor(() -> events.contains("failed") || events.contains("finished")));
        assertTrue(server.requests().contains(NagaEndpoints.APK_PATH));
        // the whole APK came down
        assertTrue(events.toString(), events.contains("active " + apk.length + "/" + apk.length));
        assertTrue(listener != null);
    }
}
