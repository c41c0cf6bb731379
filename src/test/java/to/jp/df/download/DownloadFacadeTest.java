package to.jp.df.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.ss.android.socialbase.downloader.downloader.DownloadService;
import com.ss.android.socialbase.downloader.exception.a;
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
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class DownloadFacadeTest {
    private HttpServer server;
    private final byte[] data = new byte[3 * 1024 * 1024];
    private final AtomicInteger failuresLeft = new AtomicInteger();
    private volatile boolean slow;

    @Before
    public void setUp() throws Exception {
        new Random(7).nextBytes(data);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/app.apk", exchange -> {
            String range = exchange.getRequestHeaders().getFirst("Range");
            int start = 0;
            int end = data.length - 1;
            if (range != null && range.startsWith("bytes=")) {
                String[] parts = range.substring(6).split("-", -1);
                start = Integer.parseInt(parts[0]);
                if (!parts[1].isEmpty()) {
                    end = Integer.parseInt(parts[1]);
                }
            }
            if (failuresLeft.getAndDecrement() > 0) {
                exchange.sendResponseHeaders(503, -1);
                exchange.close();
                return;
            }
            if (range != null) {
                exchange.getResponseHeaders().add("Content-Range", "bytes " + start + "-" + end + "/" + data.length);
            }
            exchange.sendResponseHeaders(range != null ? 206 : 200, end - start + 1);
            try (OutputStream out = exchange.getResponseBody()) {
                for (int i = start; i <= end; i += 32768) {
                    out.write(data, i, Math.min(32768, end - i + 1));
                    out.flush();
                    if (slow) {
                        Thread.sleep(30);
                    }
                }
            } catch (Exception ignored) {
            }
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/app.apk";
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static class Recorder extends DownloadProgressLogger {
        final List<Long> progress = new CopyOnWriteArrayList<>();
        volatile boolean paused;
        volatile boolean done;
        volatile a failure;
        final AtomicInteger retries = new AtomicInteger();

        @Override
        public void onProgress(c info) {
            progress.add(info.fkc());
        }

        @Override
        public void onPause(c info) {
            paused = true;
        }

        @Override
        public void onResume(c info) {
            done = true;
        }

        @Override
        public void onFailed(c info, a error) {
            failure = error;
        }

        @Override
        public void onStopped(c info, a error) {
            retries.incrementAndGet();
        }
    }

    // Gives the task to the download service as the app would, and starts the service as Android would.
    private int start(Application app, File dir, Recorder recorder) {
        shadowOf(app).clearStartedServices();
        int id = DownloadManager2.newBuilder(app)
                .setFileName(url())
                .setUrl("app.apk")
                .setMimeType(dir.getAbsolutePath())
                .setRetryCount(3)
                .setHttpClient(size -> 3)
                .addMainTask(recorder)
                .start();
        Intent started;
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            if (DownloadService.class.getName().equals(started.getComponent().getClassName())) {
                Robolectric.buildService(DownloadService.class, started).create().startCommand(0, 1);
            }
        }
        return id;
    }

    @Test
    public void downloadReportsProgressPausesResumesAndKeepsTheBytes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File dir = Files.createTempDirectory("dl").toFile();
        Recorder recorder = new Recorder();
        slow = true;

        int id = start(app, dir, recorder);
        waitFor(() -> !recorder.progress.isEmpty() || recorder.failure != null);
        DownloadManager2.getInstance(app).stopTask(id);
        waitFor(() -> recorder.paused || recorder.failure != null);
        long pausedAt = DownloadApiProvider.getInstance(false).findInfoOf(id).fkc();
        slow = false;

        DownloadManager2.getInstance(app).startTask(id);
        waitFor(() -> recorder.done || recorder.failure != null);

        assertEquals(null, recorder.failure);
        assertTrue(pausedAt > 0 && pausedAt < data.length);
        assertEquals(-3, DownloadApiProvider.getInstance(false).getStatus(id));
        assertArrayEquals(data, Files.readAllBytes(new File(dir, "app.apk").toPath()));
    }

    @Test
    public void failedRequestIsRetried() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File dir = Files.createTempDirectory("retry").toFile();
        Recorder recorder = new Recorder();
        failuresLeft.set(2);

        start(app, dir, recorder);
        waitFor(() -> recorder.done || recorder.failure != null);

        assertEquals(null, recorder.failure);
        assertEquals(2, recorder.retries.get());
        assertArrayEquals(data, Files.readAllBytes(new File(dir, "app.apk").toPath()));
    }
}
