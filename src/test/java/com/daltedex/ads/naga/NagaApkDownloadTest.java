package com.daltedex.ads.naga;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;

import com.daltedex.ads.naga.core.AdBase;
import com.daltedex.ads.naga.core.AdSession;
import com.daltedex.ads.naga.core.AdConfig5;
import com.daltedex.ads.naga.core.AdRequestBuilder;
import com.daltedex.ads.naga.core.DownloadController;
import com.daltedex.ads.naga.core.DownloadManager2;
import com.daltedex.ads.naga.core.DownloadTaskListener;
import com.daltedex.ads.naga.core.StringLists;
import com.google.gson.JsonPrimitive;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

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
        DownloadManager2.getInstance(NagaFlow.context()).addListener(apkUrl, session.adId, listener);
        // the manager looks for the ad's APK under a digest name (blank, see below): that is the download directory,
        // which exists, so the new listener hears "finished" at once
        assertEquals("[finished]", events.toString());
        events.clear();

        // the ad's links read the same value (1), so the APK's url cannot come with the ad, and the download's id is a
        // digest under a hidden algorithm name (blank: the file would be the download directory). The download is
        // started as the click's download branch does (AdUtils.sendAdRequest), with the APK's url and an id.
        Activity screen = NagaFlow.screen();
        AdRequestBuilder request = AdRequestBuilder.create(session, apkUrl, DownloadController.Origin.CLICK);
        request.hash = "apk1";
        DownloadManager2.getInstance(screen).startDownload(request.build(), new DownloadTaskListener(
                AdConfig5.create(session, apkUrl, DownloadController.Origin.CLICK), StringLists.fromAdSpec(session),
                screen), screen);
        NagaFlow.idle();
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        if (ask != null) {
            // on mobile data the SDK asks first
            ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }

        assertTrue(events.toString(), NagaFlow.waitFor(() -> events.contains("failed") || events.contains("finished")));
        assertTrue(server.requests().contains(NagaEndpoints.APK_PATH));
        assertEquals(events.toString(), "started", events.get(0));
        // the whole APK came down
        assertTrue(events.toString(), events.contains("active " + apk.length + "/" + apk.length));
        // the download's temp file has a hidden (blank) suffix, so it is the APK's own file: preparing the APK
        // deletes it and the download ends as failed (BaseDownloadManager.prepareApk)
        assertEquals("failed", events.get(events.size() - 1));
        assertTrue(listener != null);
    }
}
