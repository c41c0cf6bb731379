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
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LogUploaderTest {

    @Test
    public void queuedLogIsPostedGzippedToTheLogServer() throws Exception {
        LinkedBlockingQueue<String> bodies = new LinkedBlockingQueue<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = new GZIPInputStream(exchange.getRequestBody())) {
                in.transferTo(out);
            }
            bodies.add(out.toString("UTF-8"));
            byte[] answer = "{}".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        System.setProperty(AppLog.LOG_SERVER_SETTING, "http://127.0.0.1:" + server.getAddress().getPort() + "/log");
        LinkedList<PrefsBase> queue = new LinkedList<>();
        AtomicBoolean stopped = new AtomicBoolean(false);
        LogUploader uploader = new LogUploader(RuntimeEnvironment.getApplication(), new JSONObject(), queue, stopped,
                new AppLog.ffm(), null, new ConcurrentHashMap<String, String>(), new ConcurrentHashMap<String, String>());
        try {
            uploader.start();
            PendingLog log = new PendingLog();
            log.logId = 7;
            log.content = "house 3 upgraded";
            log.eventTime = System.currentTimeMillis();
            SendTask task = new SendTask();
            task.log = log;
            synchronized (queue) {
                queue.add(task);
                queue.notifyAll();
            }

            String body = bodies.poll(10, TimeUnit.SECONDS);
            assertNotNull("no log reached the server", body);
            assertTrue(body, body.contains("house 3 upgraded"));
        } finally {
            stopped.set(true);
            synchronized (queue) {
                queue.notifyAll();
            }
            uploader.join(5000);
            server.stop(0);
            System.clearProperty(AppLog.LOG_SERVER_SETTING);
        }
    }

    @Test
    public void aLogTheServerRefusedIsPostedAgain() throws Exception {
        LinkedBlockingQueue<String> bodies = new LinkedBlockingQueue<>();
        AtomicInteger requests = new AtomicInteger();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = new GZIPInputStream(exchange.getRequestBody())) {
                in.transferTo(out);
            }
            bodies.add(out.toString("UTF-8"));
            boolean refuse = requests.incrementAndGet() == 1; // the first answer is a server error
            byte[] answer = "{}".getBytes("UTF-8");
            exchange.sendResponseHeaders(refuse ? 500 : 200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        System.setProperty(AppLog.LOG_SERVER_SETTING, "http://127.0.0.1:" + server.getAddress().getPort() + "/log");
        LinkedList<PrefsBase> queue = new LinkedList<>();
        AtomicBoolean stopped = new AtomicBoolean(false);
        LogUploader uploader = new LogUploader(RuntimeEnvironment.getApplication(), new JSONObject(), queue, stopped,
                new AppLog.ffm(), null, new ConcurrentHashMap<String, String>(), new ConcurrentHashMap<String, String>());
        try {
            uploader.start();
            PendingLog log = new PendingLog();
            log.logId = 8;
            log.content = "dice rolled twice";
            log.eventTime = System.currentTimeMillis();
            SendTask task = new SendTask();
            task.log = log;
            synchronized (queue) {
                queue.add(task);
                queue.notifyAll();
            }

            String refused = bodies.poll(10, TimeUnit.SECONDS);
            assertNotNull("no log reached the server", refused);
            String again = bodies.poll(10, TimeUnit.SECONDS);
            assertNotNull("the refused log was not posted again", again);
            assertTrue(again, again.contains("dice rolled twice"));
        } finally {
            stopped.set(true);
            synchronized (queue) {
                queue.notifyAll();
            }
            uploader.join(5000);
            server.stop(0);
            System.clearProperty(AppLog.LOG_SERVER_SETTING);
        }
    }
}
