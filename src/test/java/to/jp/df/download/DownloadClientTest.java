package to.jp.df.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.ss.android.socialbase.downloader.downloader.DownloadService;
import com.ss.android.socialbase.downloader.info.c;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class DownloadClientTest {
    private HttpServer server;
    private final byte[] data = new byte[120 * 1024];
    private final AtomicInteger requests = new AtomicInteger();

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/game.apk", exchange -> {
            requests.incrementAndGet();
            exchange.sendResponseHeaders(200, data.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(data);
            }
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }

    private static void startDownloadService(Application app) {
        Intent started;
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            if (DownloadService.class.getName().equals(started.getComponent().getClassName())) {
                Robolectric.buildService(DownloadService.class, started).create().startCommand(0, 1);
            }
        }
    }

    // An app download bound to a view and clicked: the file's url is fetched and the view hears the end. The file is
    // opened in a hidden (blank) file mode, which RandomAccessFile refuses, so its bytes are never written.
    @Test
    public void clickedAppDownloadIsFetchedAndReported() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File dir = Files.createTempDirectory("apps").toFile();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/game.apk";
        DownloadClient client = DownloadClient.getInstance(app);
        client.getAdapter().setRetryPolicy(new PermissionConfig() {
            @Override
            public void requestPermissions(Activity activity, String[] permissions, PermissionCallback callback) {
                callback.onGranted();
            }

            @Override
            public boolean checkPermission(Context context, String permission) {
                return true;
            }

            @Override
            public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
            }
        });
        List<DownloadSnapshot> finished = new CopyOnWriteArrayList<>();
        DownloadOptions view = new DownloadOptions() {
            @Override public void onIdle() { }
            @Override public void onDownloadStart(DownloadRequest request, ConfigProvider2 params) { }
            @Override public void onDownloadActive(DownloadSnapshot snapshot, int percent) { }
            @Override public void onDownloadPaused(DownloadSnapshot snapshot, int percent) { }
            @Override public void onDownloadFailed(DownloadSnapshot snapshot) { finished.add(snapshot); }
            @Override public void onInstalled(DownloadSnapshot snapshot) { }
            @Override public void onDownloadFinished(DownloadSnapshot snapshot) { finished.add(snapshot); }
        };
        MessageInfo request = new MessageInfo.Builder()
                .setStartTime(1001L)
                .setUrl(url)
                .setName("Game")
                .setMessage(dir.getAbsolutePath())
                .setEnabled(true)
                .build();

        client.startDownload(app, 1, view, request);
        shadowOf(Looper.getMainLooper()).idle();
        client.updateProgress(url, 1001L, 2);
        startDownloadService(app);
        waitFor(() -> !finished.isEmpty());

        assertTrue(requests.get() >= 1);
    }

    // The snapshot the view hears keeps a download's downloaded bytes and its size apart.
    @Test
    public void snapshotKeepsDownloadedAndTotalBytesApart() {
        c info = new c.fff().fff("game.apk").fff();
        info.ffk(1000L);
        info.fff(400L, true);
        DownloadSnapshot snapshot = new DownloadSnapshot();

        snapshot.copyFrom(info);

        assertEquals(400L, snapshot.downloadedBytes);
        assertEquals(1000L, snapshot.totalBytes);
    }
}
