package to.jp.df.download;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.IBinder;
import android.os.Looper;

import com.ss.android.socialbase.downloader.downloader.DownloadService;
import com.ss.android.socialbase.downloader.downloader.IndependentProcessDownloadService;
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
import java.util.concurrent.atomic.AtomicInteger;

// The multi-process part: a task meant for the download service's own process goes from the app's downloader
// (DownloadController) to that service's API (DownloadApiImpl), which binds IndependentProcessDownloadService through
// DownloadServiceConnector and hands the task over the service's binder (IDownloadService / DownloadServiceStub).
@RunWith(RobolectricTestRunner.class)
public class IndependentProcessDownloadTest {
    private HttpServer server;
    private final byte[] data = new byte[16 * 1024];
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
        // the connection to the service is kept in a static; Android ends it with the test's process
        DownloadRuntime.getAlternateServiceApi().onServiceDisconnected(null);
    }

    // The service is declared to run in a process of its own (the manifest entry the download code reads); Android
    // creates it when it is bound and hands the binder it answers to the connection. The task's file is opened in a
    // hidden (blank) mode that RandomAccessFile refuses, so no byte is written: what runs is the task reaching the
    // service's process, its url fetched there, and its end heard back in the app's listener over the task binder.
    @Test
    public void taskForTheServicesOwnProcessIsHandedOverItsBinderAndRunsThere() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DownloadRuntime.setAppContext(app);
        ComponentName component = new ComponentName(app, IndependentProcessDownloadService.class);
        ServiceInfo declared = new ServiceInfo();
        declared.name = component.getClassName();
        declared.packageName = app.getPackageName();
        declared.processName = app.getPackageName() + ":independent";
        declared.applicationInfo = app.getApplicationInfo();
        shadowOf(app.getPackageManager()).addOrUpdateService(declared);
        Intent bind = new Intent(app, IndependentProcessDownloadService.class);
        IBinder binder = Robolectric.buildService(IndependentProcessDownloadService.class, bind).create().get().onBind(bind);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, component, binder);
        assertNull("not connected before a task asks for it", DownloadRuntime.getAlternateServiceApi().getService());
        File dir = Files.createTempDirectory("independent").toFile();
        DownloadFacadeTest.Recorder recorder = new DownloadFacadeTest.Recorder();
        shadowOf(app).clearStartedServices();

        DownloadManager2.newBuilder(app)
                .setFileName("http://127.0.0.1:" + server.getAddress().getPort() + "/game.apk")
                .setUrl("game.apk")
                .setMimeType(dir.getAbsolutePath())
                .setMultiThread(true)
                .addMainTask(recorder)
                .start();
        long end = System.currentTimeMillis() + 20000;
        while (!recorder.done && recorder.failure == null) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent started;
            while ((started = shadowOf(app).getNextStartedService()) != null) {
                if (DownloadService.class.getName().equals(started.getComponent().getClassName())) {
                    Robolectric.buildService(DownloadService.class, started).create().startCommand(0, 1);
                }
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }

        assertTrue("the app is connected to the service", DownloadApiProvider.getInstance(true).isBusy());
        assertTrue(requests.get() >= 1);
    }
}
