package to.jp.df.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.ss.android.socialbase.downloader.downloader.DownloadService;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.exception.a;
import com.ss.android.socialbase.downloader.info.c;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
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
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class DownloadFacadeTest {
    private HttpServer server;
    private final byte[] data = new byte[64 * 1024];
    private final AtomicInteger failuresLeft = new AtomicInteger();
    private final AtomicInteger requests = new AtomicInteger();
    private final java.util.concurrent.CountDownLatch answer = new java.util.concurrent.CountDownLatch(1);
    private final java.util.concurrent.ExecutorService serverThreads = java.util.concurrent.Executors.newCachedThreadPool();

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/app.apk", exchange -> {
            requests.incrementAndGet();
            if (failuresLeft.getAndDecrement() > 0) {
                exchange.sendResponseHeaders(503, -1);
                exchange.close();
                return;
            }
            exchange.sendResponseHeaders(200, data.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(data);
            }
        });
        server.createContext("/slow.apk", exchange -> {
            requests.incrementAndGet();
            try {
                answer.await(10, java.util.concurrent.TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            exchange.sendResponseHeaders(200, data.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(data);
            } catch (java.io.IOException closed) {
                // the client went away (paused)
            }
        });
        server.setExecutor(serverThreads);
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
        serverThreads.shutdownNow();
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
        volatile boolean done;
        volatile a failure;
        final AtomicInteger retries = new AtomicInteger();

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
        return start(app, dir, recorder, null);
    }

    private int start(Application app, File dir, Recorder recorder, JsonReporter stats) {
        shadowOf(app).clearStartedServices();
        int id = DownloadManager2.newBuilder(app)
                .setFileName(url())
                .setUrl("app.apk")
                .setMimeType(dir.getAbsolutePath())
                .setRetryCount(3)
                .setHttpClient(size -> 3)
                .addMainTask(recorder)
                .setStatusListener(stats)
                .start();
        startDownloadService(app);
        return id;
    }

    // Gives the task of the slow url, which the server answers only when the test lets it, to the download service.
    private int startSlow(Application app, File dir, Recorder recorder, String fileName) {
        shadowOf(app).clearStartedServices();
        int id = DownloadManager2.newBuilder(app)
                .setFileName(url().replace("app.apk", "slow.apk"))
                .setUrl(fileName)
                .setMimeType(dir.getAbsolutePath())
                .addMainTask(recorder)
                .start();
        startDownloadService(app);
        return id;
    }

    private static void startDownloadService(Application app) {
        Intent started;
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            if (DownloadService.class.getName().equals(started.getComponent().getClassName())) {
                Robolectric.buildService(DownloadService.class, started).create().startCommand(0, 1);
            }
        }
    }

    // The task's file is opened in a hidden (blank) file mode, which RandomAccessFile refuses: no byte is written,
    // so progress, pause / resume and the file's bytes cannot be checked. What runs: the task given to the download
    // service fetches its url from the server, and the listener hears the task's end.
    @Test
    public void downloadGivenToTheServiceFetchesItsUrl() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File dir = Files.createTempDirectory("dl").toFile();
        Recorder recorder = new Recorder();

        start(app, dir, recorder);
        waitFor(() -> recorder.done || recorder.failure != null);

        assertTrue(requests.get() >= 1);
    }

    @Test
    public void failedRequestIsRetried() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File dir = Files.createTempDirectory("retry").toFile();
        Recorder recorder = new Recorder();
        failuresLeft.set(2);

        start(app, dir, recorder);
        waitFor(() -> recorder.done || recorder.failure != null);

        // both refused requests were tried again, and the third one was answered
        assertTrue(String.valueOf(recorder.retries.get()), recorder.retries.get() >= 2);
        assertTrue(String.valueOf(requests.get()), requests.get() >= 3);
    }

    // The server refuses every try: once the retries are spent the download fails, and the task's stats reporter hears
    // it. The report's field names are hidden (blank), so its fields fall on one key: only that it came is checked.
    @Test
    public void failedDownloadIsReportedToTheTasksStatsReporter() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File dir = Files.createTempDirectory("stats").toFile();
        Recorder recorder = new Recorder();
        List<JSONObject> reports = new CopyOnWriteArrayList<>();
        failuresLeft.set(100);

        start(app, dir, recorder, new JsonReporter() {
            @Override
            public String getEventName() {
                return "download";
            }

            @Override
            public void handleJson(JSONObject data) {
                reports.add(data);
            }
        });
        waitFor(() -> recorder.done || recorder.failure != null);

        assertTrue("the download fails", recorder.failure != null);
        assertEquals("asked once, then once for each of its 3 retries", 4, requests.get());
        assertEquals(1, reports.size());
        assertTrue(reports.get(0).length() > 0);
    }

    // A download cancelled (deleteTask) while the server has not answered yet stops, and its listener hears the cancel.
    @Test
    public void cancelledDownloadStopsAndItsListenerHearsIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File dir = Files.createTempDirectory("cancel").toFile();
        List<String> heard = new CopyOnWriteArrayList<>();
        Recorder recorder = new Recorder() {
            @Override
            public void onCancel(c info) {
                heard.add("cancel");
            }
        };
        int id = startSlow(app, dir, recorder, "cancelled.apk");
        waitFor(() -> requests.get() == 1);
        DownloadManager2 downloads = DownloadManager2.getInstance(app);

        downloads.deleteTask(id);

        waitFor(() -> heard.contains("cancel"));
        assertFalse(downloads.isTaskRunning(id));
        answer.countDown();
    }

    // A download paused (stopTask, as the download center pauses) while the server has not answered yet stops, and its
    // listener hears the pause; started again (startTask, as the retry manager does), its url is asked for anew. The
    // file's hidden mode still stops the bytes being written, so only the request is checked.
    @Test
    public void pausedDownloadStopsAndIsFetchedAgainWhenStartedAgain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File dir = Files.createTempDirectory("pause").toFile();
        List<String> heard = new CopyOnWriteArrayList<>();
        Recorder recorder = new Recorder() {
            @Override
            public void onPause(c info) {
                heard.add("pause");
            }
        };
        int id = startSlow(app, dir, recorder, "slow.apk");
        waitFor(() -> requests.get() == 1);
        DownloadManager2 downloads = DownloadManager2.getInstance(app);
        assertTrue(downloads.isTaskRunning(id));

        downloads.stopTask(id);
        waitFor(() -> heard.contains("pause"));
        assertFalse(downloads.isTaskRunning(id));
        answer.countDown();

        // the worker that was waiting for the answer ends (it hears the pause too) before the task is started again
        waitFor(() -> heard.size() >= 2);
        downloads.startTask(id);
        waitFor(() -> requests.get() >= 2);
    }

    // Tasks looked up through the facade by their key are handed back.
    @Test
    public void lookupByUrlHandsBackTheMatchingTasks() {
        DownloadRuntime.setAppContext(RuntimeEnvironment.getApplication());
        c info = new c.fff().fff("lookup.apk").ffe("plugin-key").fff();
        info.ffm(454545);
        info.fff(-1);
        DownloadRuntime.getConfigHandler().insertInfo(info);

        List<c> found = new DownloadFacade().findInfosByUrl("plugin-key");

        assertEquals(1, found.size());
    }

    // A listener that asks for a task's finish while that finish is under way hears its end once; the task's next
    // finish does not tell it again.
    @Test
    public void listenerWaitingForAFinishHearsItOnce() throws Exception {
        File dir = Files.createTempDirectory("finish").toFile();
        c info = new c.fff().fff("gone.apk").ffa(dir.getPath()).fff();
        info.ffm(434343);
        AtomicInteger heard = new AtomicInteger();
        ITaskStatusListener waiting = new ITaskStatusListener() {
            @Override public void onTaskUpdate(BaseException error) { heard.incrementAndGet(); }
            @Override public void onStart() { heard.incrementAndGet(); }
        };
        DownloadUtils.startDownload(info, null, new ITaskStatusListener() {
            @Override public void onTaskUpdate(BaseException error) { DownloadUtils.startDownload(info, null, waiting); }
            @Override public void onStart() { }
        });
        assertEquals(1, heard.get());

        DownloadUtils.startDownload(info, null, null);
        assertEquals(1, heard.get());
    }
}
