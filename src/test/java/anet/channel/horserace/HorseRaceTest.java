package anet.channel.horserace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import anet.channel.AwcnConfig;
import anet.channel.GlobalAppRuntimeInfo;
import anet.channel.strategy.IStrategyListener;
import anet.channel.strategy.l;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * A strategy update with a horse race (as the served strategy center parses it) makes the race, in the
 * background, probe the candidate address it names. The protocol names the race compares are hidden strings, so
 * the candidate's protocol is blank, which takes the race's HTTP probe.
 */
@RunWith(RobolectricTestRunner.class)
public class HorseRaceTest {
    private HttpServer candidate;
    private final List<String> probes = new CopyOnWriteArrayList<>();
    private final CountDownLatch probed = new CountDownLatch(1);

    @Before
    public void startCandidate() throws Exception {
        candidate = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        candidate.createContext("/", exchange -> {
            probes.add(exchange.getRequestURI().getPath());
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
            probed.countDown();
        });
        candidate.start();
    }

    @After
    public void stopCandidate() {
        candidate.stop(0);
    }

    @Test
    public void theRaceProbesTheCandidateItIsGivenOnLoopback() throws Exception {
        AwcnConfig.setHorseRaceEnable(true);
        GlobalAppRuntimeInfo.setBackground(true);
        JSONObject update = new JSONObject("{\"hrTask\":[{\"host\":\"http://race.example\",\"strategies\":[{\"ip\":"
                + "\"127.0.0.1\",\"port\":" + candidate.getAddress().getPort()
                + ",\"protocol\":\"\",\"path\":\"/probe\",\"cto\":3000,\"rto\":3000}]}]}");

        IStrategyListener listener = new HorseRaceStrategyListener();
        listener.onStrategyUpdated(new l.d(update));

        assertTrue("the candidate was probed", probed.await(10, TimeUnit.SECONDS));
        assertEquals("/probe", probes.get(0));
    }
}
