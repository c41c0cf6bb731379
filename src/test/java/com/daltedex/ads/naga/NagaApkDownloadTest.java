package com.daltedex.ads.naga;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import com.daltedex.ads.naga.core.AdBase;
import com.daltedex.ads.naga.core.AdItem;
import com.daltedex.ads.naga.core.AdSession;
import com.daltedex.ads.naga.core.AdRequestBuilder;
import com.daltedex.ads.naga.core.AdUtils;
import com.daltedex.ads.naga.core.DownloadController;
import com.daltedex.ads.naga.core.DownloadEntry;
import com.daltedex.ads.naga.core.DownloadManager2;
import com.daltedex.ads.naga.core.DownloadMonitor;
import com.daltedex.ads.naga.core.DownloadProgressTask;
import com.daltedex.ads.naga.core.DownloadRegistry;
import com.google.gson.JsonPrimitive;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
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
        // the download manager is one for the process: each test starts with a fresh one
        DownloadManager2.instance = null;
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
        held = new AppDownloadListener() {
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
        manager.addListener(apkUrl, session.adId, held);
        events.clear();

        // The click's download branch (AdUtils.sendAdRequest -> startDownload, tested below) names the APK by a digest
        // under a hidden (blank) algorithm, so the APK's file is the download directory. The ad's links read the same
        // value (1), so the APK's url cannot come with the ad either. The download is started from updateStartTime,
        // with the APK's url and an id, as startDownload does once it may go on.
        AdRequestBuilder request = AdRequestBuilder.create(session, apkUrl, DownloadController.Origin.CLICK);
        request.hash = "apk1";
        NotificationManager notifications = NagaFlow.context().getSystemService(NotificationManager.class);
        manager.updateStartTime(request.build());

        // the download is shown in a notification, the ad's title (its one value, 1) as the text
        List<Notification> shown = shadowOf(notifications).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals(NagaFlow.context().getString(R.string.naga_download_notification_title), title(shown.get(0)));
        assertEquals("1", String.valueOf(shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT)));

        assertTrue(events.toString(), NagaFlow.waitFor(() -> events.contains("failed") || events.contains("finished")));
        assertTrue(server.requests().contains(NagaEndpoints.APK_PATH));
        // the whole APK came down, and the notification goes once the APK is in
        assertTrue(events.toString(), events.contains("active " + apk.length + "/" + apk.length));
        assertTrue(NagaFlow.waitFor(() -> manager.tasks2.isEmpty()));
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }

    /**
     * A clicked download ad's own call (AdUtils.sendAdRequest, as AdUtils.handleClick makes it) on a cellular
     * network: the SDK asks first, and once the user agrees the APK is asked of the server. (The APK's file name is a
     * digest under a hidden algorithm, "", so its file is the download directory and the download cannot be kept.)
     */
    @Test
    public void aClickedDownloadAdAsksOnCellularThenFetchesTheApk() {
        server.state().set(NagaEndpoints.APK, new byte[16 * 1024]);
        server.state().set(NagaEndpoints.AD, new JsonPrimitive(1));
        NativeAd ad = NagaFlow.loadNative(new NagaAdSlot.Builder().placementId("apk-4").build()).get(0);
        android.app.Activity screen = NagaFlow.screen();
        ConnectivityManager network = screen.getSystemService(ConnectivityManager.class);
        NetworkCapabilities cellular = ShadowNetworkCapabilities.newInstance();
        shadowOf(cellular).addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
        shadowOf(network).setNetworkCapabilities(network.getActiveNetwork(), cellular);

        AdUtils.sendAdRequest(server.baseUrl() + NagaEndpoints.APK_PATH, ((AdBase) ad).getSession(), screen,
                DownloadController.Origin.CLICK);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue("the SDK asks before a download on cellular", ask != null && ask.isShowing());
        assertEquals(0, apkFetches());

        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(NagaFlow.waitFor(() -> apkFetches() > 0));
        NotificationManager notifications = NagaFlow.context().getSystemService(NotificationManager.class);
        assertTrue("it ends failed", NagaFlow.waitFor(() -> shadowOf(notifications).getAllNotifications().stream()
                .anyMatch(n -> title(n).equals(NagaFlow.context().getString(R.string.naga_download_notification_failed_title)))));
    }

    /** A download ad loaded and its APK download started from past the network check, as in the test above. */
    private DownloadManager2 startDownload(String apkUrl) {
        server.state().set(NagaEndpoints.AD, new JsonPrimitive(1));
        NativeAd ad = NagaFlow.loadNative(new NagaAdSlot.Builder().placementId("apk-2").build()).get(0);
        AdRequestBuilder request = AdRequestBuilder.create(((AdBase) ad).getSession(), apkUrl,
                DownloadController.Origin.CLICK);
        request.hash = "apk2";
        DownloadManager2 manager = DownloadManager2.getInstance(NagaFlow.context());
        manager.updateStartTime(request.build());
        return manager;
    }

    private static String title(Notification notification) {
        return String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TITLE));
    }

    @Test
    public void aDownloadThatCannotReachTheServerShowsItFailed() throws Exception {
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        NotificationManager notifications = NagaFlow.context().getSystemService(NotificationManager.class);
        startDownload("http://127.0.0.1:" + closedPort + NagaEndpoints.APK_PATH);

        assertTrue(NagaFlow.waitFor(() -> shadowOf(notifications).getAllNotifications().stream()
                .anyMatch(n -> title(n).equals(
                        NagaFlow.context().getString(R.string.naga_download_notification_failed_title)))));
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
    }

    /** A download the server answers with an error status (no such file) ends failed: the error page is no APK. */
    @Test
    public void aDownloadTheServerAnswersWithAnErrorShowsItFailed() {
        NotificationManager notifications = NagaFlow.context().getSystemService(NotificationManager.class);
        String failed = NagaFlow.context().getString(R.string.naga_download_notification_failed_title);
        DownloadManager2 manager = startDownload(server.baseUrl() + NagaEndpoints.BASE + "/apk/missing.apk");

        assertTrue(NagaFlow.waitFor(() -> manager.tasks2.isEmpty() || shadowOf(notifications).getAllNotifications()
                .stream().anyMatch(n -> title(n).equals(failed))));
        assertEquals(1, manager.tasks2.size());
        assertEquals(failed, title(shadowOf(notifications).getAllNotifications().get(0)));
    }

    /** The manager keeps its listeners weakly: the tests hold theirs here. */
    private AppDownloadListener held;

    /**
     * A download ad's APK download, from past the network check as above, with the given bytes already in its file
     * (a download stopped before); the listener notes the notification's progress when it hears progress. The end
     * is always heard as a failure: the temporary file's suffix is hidden (blank), so the APK's file is the same
     * file, and readying the APK deletes it.
     */
    private void startWithFileHolding(byte[] inFile) throws Exception {
        server.state().set(NagaEndpoints.AD, new JsonPrimitive(1));
        NativeAd ad = NagaFlow.loadNative(new NagaAdSlot.Builder().placementId("apk-3").build()).get(0);
        AdRequestBuilder request = AdRequestBuilder.create(((AdBase) ad).getSession(),
                server.baseUrl() + NagaEndpoints.APK_PATH, DownloadController.Origin.CLICK);
        request.hash = "apk3";
        AdItem item = request.build();
        DownloadManager2 manager = DownloadManager2.getInstance(NagaFlow.context());
        NotificationManager notifications = NagaFlow.context().getSystemService(NotificationManager.class);
        held = new AppDownloadListener() {
            public void onIdle() { }
            public void onDownloadActive(long total, long downloaded, String path) {
                List<Notification> shown = shadowOf(notifications).getAllNotifications();
                events.add("active " + downloaded + "/" + total + " shown "
                        + (shown.isEmpty() ? "none" : shown.get(0).extras.getInt(Notification.EXTRA_PROGRESS) + "%"));
            }
            public void onDownloadPaused(long total, long downloaded, String path) { }
            public void onDownloadFailed(long total, long downloaded, String path) { events.add("ended"); }
            public void onDownloadFinished(long total, String path) { events.add("ended"); }
            public void onInstalled(String packageName, String path) { }
        };
        manager.addListener(server.baseUrl() + NagaEndpoints.APK_PATH, item.adId, held);
        // (a new listener hears at once of an APK already there: its name is a digest under a hidden algorithm, so
        // that "APK" is the download directory, always there)
        events.clear();
        File file = manager.getTempFile(item.adId);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), inFile);

        manager.updateStartTime(item);
        assertTrue(events.toString(), NagaFlow.waitFor(() -> events.contains("ended")));
    }

    private long apkFetches() {
        return server.requests().stream().filter(NagaEndpoints.APK_PATH::equals).count();
    }

    /** An APK whose whole length is in its file already is done after the length check: it is not fetched again. */
    @Test
    public void anApkAlreadyDownloadedWhollyIsNotFetchedAgain() throws Exception {
        byte[] apk = new byte[48 * 1024];
        server.state().set(NagaEndpoints.APK, apk);

        startWithFileHolding(apk);
        assertEquals(List.of("ended"), events);
        assertEquals(1, apkFetches());
    }

    /**
     * A download that stopped part way goes on from its file: the listener hears how far it stands (total first,
     * as the SDK's progress buttons read it) and the notification shows the share done. (The range header's name
     * is hidden, so the server is asked for the whole APK again.)
     */
    @Test
    public void aDownloadStoppedPartWayShowsHowFarItStands() throws Exception {
        byte[] apk = new byte[48 * 1024];
        server.state().set(NagaEndpoints.APK, apk);

        startWithFileHolding(new byte[16 * 1024]);
        assertEquals(events.toString(), "active 16384/49152 shown 33%", events.get(0));
        assertEquals(2, apkFetches());
    }

    /**
     * A download through the system download manager (DownloadRegistry): the progress its monitor posts reaches the
     * ad's listeners total first, as the SDK's own downloads tell it. (The monitor asks for the system service by a
     * hidden name, so the test posts the progress task as the monitor does.)
     */
    @Test
    public void aSystemDownloadsProgressReachesTheListenersTotalFirst() {
        server.state().set(NagaEndpoints.AD, new JsonPrimitive(1));
        NativeAd ad = NagaFlow.loadNative(new NagaAdSlot.Builder().placementId("apk-5").build()).get(0);
        String apkUrl = server.baseUrl() + NagaEndpoints.APK_PATH;
        AdRequestBuilder request = AdRequestBuilder.create(((AdBase) ad).getSession(), apkUrl,
                DownloadController.Origin.CLICK);
        request.hash = "apk5";
        AdItem item = request.build();
        DownloadRegistry registry = new DownloadRegistry(NagaFlow.context());
        held = new AppDownloadListener() {
            public void onIdle() { }
            public void onDownloadActive(long total, long downloaded, String path) {
                events.add("active " + downloaded + "/" + total);
            }
            public void onDownloadPaused(long total, long downloaded, String path) { }
            public void onDownloadFailed(long total, long downloaded, String path) { }
            public void onDownloadFinished(long total, String path) { }
            public void onInstalled(String packageName, String path) { }
        };
        registry.addListener(apkUrl, item.adId, held);
        events.clear();

        new DownloadProgressTask(new DownloadMonitor(new DownloadEntry(registry, item), 7L, NagaFlow.context()),
                16 * 1024, 48 * 1024).run();
        assertEquals(List.of("active 16384/49152"), events);
    }

    /** A file longer than the APK on the server is not the APK: it is thrown away and the APK fetched afresh. */
    @Test
    public void aFileLongerThanTheApkIsFetchedAfresh() throws Exception {
        server.state().set(NagaEndpoints.APK, new byte[16 * 1024]);

        startWithFileHolding(new byte[48 * 1024]);
        // no progress is heard from the old file: the download starts at nothing
        assertEquals(List.of("active 16384/16384 shown 100%", "ended"), events);
        assertEquals(2, apkFetches());
    }
}
