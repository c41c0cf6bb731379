package to.jp.df.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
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
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class DownloadServiceStubTest {
    private HttpServer server;
    private final byte[] data = new byte[64 * 1024];
    private final AtomicInteger requests = new AtomicInteger();

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/tool.apk", exchange -> {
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

    // A task handed over the download service's binder (IDownloadService) runs in the service's downloader (its url is
    // fetched); its listener hears the end back through the task binder, and the record read back over the binder
    // names its file. The file is opened in a hidden (blank) mode that RandomAccessFile refuses: no byte is written.
    @Test
    public void taskGivenOverTheBinderRunsAndReportsBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DownloadRuntime.setAppContext(app);
        File dir = Files.createTempDirectory("remote").toFile();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/tool.apk";
        c info = new c.fff().ffk(url).fff("tool.apk").ffa(dir.getAbsolutePath()).fff(2).fff();
        DownloadTaskManager2 task = new DownloadTaskManager2(info);
        DownloadFacadeTest.Recorder recorder = new DownloadFacadeTest.Recorder();
        task.addMainTask(recorder);
        IDownloadService service = new IDownloadService.Stub.Proxy2(new DownloadServiceStub());

        service.registerCallback(MessageConverter.convert(task));
        Intent started;
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            if (DownloadService.class.getName().equals(started.getComponent().getClassName())) {
                Robolectric.buildService(DownloadService.class, started).create();
            }
        }
        long end = System.currentTimeMillis() + 20000;
        while (!recorder.done && recorder.failure == null) {
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }

        assertTrue(requests.get() >= 1);
        c record = service.getTaskInfo(info.ffc());
        assertEquals("tool.apk", record.ffo());
    }
}
