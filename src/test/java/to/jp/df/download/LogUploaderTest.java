package to.jp.df.download;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ss.android.common.applog.AppLog;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.GZIPInputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An event logged through AppLogFacade goes, as the AppLog engine queues it, through its LogUploader to the log server. */
@RunWith(RobolectricTestRunner.class)
public class LogUploaderTest {
    private final LinkedBlockingQueue<String> bodies = new LinkedBlockingQueue<>();
    /** How many of the next requests the log server answers with a server error. */
    private final AtomicInteger refusals = new AtomicInteger();
    private HttpServer server;

    /** A local log server that un-gzips each body it takes, named by the AppLog's setting. */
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
    }

    @After
    public void stop() throws Exception {
        server.stop(0);
        System.clearProperty(AppLog.LOG_SERVER_SETTING);
    }

    private static void log(String tag) {
        AppLogFacade.logEvent(RuntimeEnvironment.getApplication(), "game", tag, null, 0L, 0L, null);
    }

    @Test
    public void loggedEventIsPostedGzippedToTheLogServer() throws Exception {
        log("house 3 upgraded");

        String body = bodies.poll(10, TimeUnit.SECONDS);
        assertNotNull("no log reached the server", body);
        assertTrue(body, body.contains("house 3 upgraded"));
    }

    @Test
    public void aLogTheServerRefusedIsPostedAgain() throws Exception {
        refusals.set(1); // the first answer is a server error
        log("dice rolled twice");

        String refused = bodies.poll(10, TimeUnit.SECONDS);
        assertNotNull("no log reached the server", refused);
        String again = bodies.poll(10, TimeUnit.SECONDS);
        assertNotNull("the refused log was not posted again", again);
        assertTrue(again, again.contains("dice rolled twice"));
    }
}
