package to.jp.df.download;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ss.android.common.applog.AppLog;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.LinkedList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.GZIPInputStream;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LogUploaderTest {
    private final LinkedBlockingQueue<String> bodies = new LinkedBlockingQueue<>();
    /** How many of the next requests the log server answers with a server error. */
    private final AtomicInteger refusals = new AtomicInteger();
    private final LinkedList<PrefsBase> queue = new LinkedList<>();
    private final AtomicBoolean stopped = new AtomicBoolean(false);
    private HttpServer server;
    private LogUploader uploader;

    /** A local log server that un-gzips each body it takes, and the uploader posting to it. */
    @Before
    public void start() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = new GZIPInputStream(exchange.getRequestBody())) {
                in.transferTo(out);
            }
            bodies.add(out.toString("UTF-8"));
            boolean refuse = refusals.getAndDecrement() > 0;
            byte[] answer = "{}".getBytes("UTF-8");
            exchange.sendResponseHeaders(refuse ? 500 : 200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        System.setProperty(AppLog.LOG_SERVER_SETTING, "http://127.0.0.1:" + server.getAddress().getPort() + "/log");
        uploader = new LogUploader(RuntimeEnvironment.getApplication(), new JSONObject(), queue, stopped,
                new AppLog.ffm(), null, new ConcurrentHashMap<String, String>(), new ConcurrentHashMap<String, String>());
        uploader.start();
    }

    @After
    public void stop() throws Exception {
        stopped.set(true);
        synchronized (queue) {
            queue.notifyAll();
        }
        uploader.join(5000);
        server.stop(0);
        System.clearProperty(AppLog.LOG_SERVER_SETTING);
    }

    /** Queues a log for the uploader, as the AppLog engine does. */
    private void queue(int id, String content) {
        PendingLog log = new PendingLog();
        log.logId = id;
        log.content = content;
        log.eventTime = System.currentTimeMillis();
        SendTask task = new SendTask();
        task.log = log;
        synchronized (queue) {
            queue.add(task);
            queue.notifyAll();
        }
    }

    @Test
    public void queuedLogIsPostedGzippedToTheLogServer() throws Exception {
        queue(7, "house 3 upgraded");

        String body = bodies.poll(10, TimeUnit.SECONDS);
        assertNotNull("no log reached the server", body);
        assertTrue(body, body.contains("house 3 upgraded"));
    }

    @Test
    public void aLogTheServerRefusedIsPostedAgain() throws Exception {
        refusals.set(1); // the first answer is a server error
        queue(8, "dice rolled twice");

        String refused = bodies.poll(10, TimeUnit.SECONDS);
        assertNotNull("no log reached the server", refused);
        String again = bodies.poll(10, TimeUnit.SECONDS);
        assertNotNull("the refused log was not posted again", again);
        assertTrue(again, again.contains("dice rolled twice"));
    }
}
