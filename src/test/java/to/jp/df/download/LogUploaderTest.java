package to.jp.df.download;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.daltedex.business.bbase;
import com.ss.android.common.applog.AppLog;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.GZIPInputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import feka.game.coins.app.StartFlow;
import gameserver.GameServer;

/**
 * After the program's start and consent, a usage event goes through AppAnalytics to the AppLog engine, and its
 * LogUploader posts it to the log server.
 */
@RunWith(RobolectricTestRunner.class)
public class LogUploaderTest {
    private final LinkedBlockingQueue<String> bodies = new LinkedBlockingQueue<>();
    /** A text whose first body the log server answers with a server error (earlier starts' logs come too). */
    private final AtomicReference<String> refuse = new AtomicReference<>();
    private HttpServer server;
    private GameServer gameServer;

    /** A local log server that un-gzips each body it takes, named by the AppLog's setting. */
    @Before
    public void start() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = new GZIPInputStream(exchange.getRequestBody())) {
                in.transferTo(out);
            }
            String body = out.toString("UTF-8");
            bodies.add(body);
            String refused = refuse.get();
            boolean error = refused != null && body.contains(refused) && refuse.compareAndSet(refused, null);
            byte[] answer = "{}".getBytes("UTF-8");
            exchange.sendResponseHeaders(error ? 500 : 200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        System.setProperty(AppLog.LOG_SERVER_SETTING, "http://127.0.0.1:" + server.getAddress().getPort() + "/log");
        gameServer = GameServer.start();
        StartFlow.launchAndAgree();
    }

    @After
    public void stop() throws Exception {
        server.stop(0);
        gameServer.stop();
        System.clearProperty(AppLog.LOG_SERVER_SETTING);
    }

    /** The next body the log server takes that holds the text, null when none comes within 10 s. */
    private String bodyWith(String text) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        for (String body; (body = bodies.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS)) != null; ) {
            if (body.contains(text)) return body;
        }
        return null;
    }

    @Test
    public void theProgramsUsageEventIsPostedGzippedToTheLogServer() throws Exception {
        Map<String, Object> params = new HashMap<>();
        params.put("house_level", 3);
        bbase.usage().fff("buy_house", params);

        String body = bodyWith("buy_house");
        assertNotNull("no log of the event reached the server", body);
        assertTrue(body, body.contains("house_level"));
    }

    @Test
    public void aLogTheServerRefusedIsPostedAgain() throws Exception {
        refuse.set("dice_rolled_twice");
        bbase.usage().fff("dice_rolled_twice");

        assertNotNull("no log reached the server", bodyWith("dice_rolled_twice"));
        assertNotNull("the refused log was not posted again", bodyWith("dice_rolled_twice"));
    }
}
