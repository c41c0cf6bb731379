package to.jp.df.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import com.daltedex.lamech.push.model.BindTokenRequest;
import com.daltedex.tark.serverlocating.ServerRegion;

import feka.game.coins.box.net.TreasureBoxApiService;
import feka.game.coins.cnetwork.CHttpException;
import io.reactivex.observers.TestObserver;
import kotlin.Unit;
import kotlin.jvm.functions.Function4;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A Retrofit interface of the game, built by the program's RetrofitFactory, carries a local server's answer to its subscriber. */
@RunWith(RobolectricTestRunner.class)
public class RetrofitObservableTest {
    private HttpServer server;

    @After
    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void treasureBoxInfoReachesTheSubscriber() throws Exception {
        AtomicReference<String> body = new AtomicReference<>();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/game/coinplus/walking/monopoly/treasure_box_info", exchange -> {
            body.set(read(exchange.getRequestBody()));
            byte[] answer = "{\"error_code\":0,\"msg\":\"\",\"data\":{\"countdown\":42}}".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        ProviderHolder.setProvider(new AppInfoProvider2() {
            public boolean isDebug() {
                return false;
            }

            public Function4<String, String, Integer, String, Unit> getErrorReporter() {
                return null;
            }

            public String getAppName() {
                return "Program";
            }
        });

        TreasureBoxApiService api = RetrofitFactory.INSTANCE
                .createRetrofit("http://127.0.0.1:" + server.getAddress().getPort() + "/")
                .create(TreasureBoxApiService.class);
        TestObserver<CountdownInfo> subscriber = api.queryInfo(new TimeZoneRequest("GMT+08:00"))
                .compose(new ApiResponseMapper<CountdownInfo>())
                .test();

        subscriber.awaitTerminalEvent();
        subscriber.assertNoErrors();
        assertEquals(42, subscriber.values().get(0).getCountdown());
        assertTrue(body.get().contains("\"time_zone\":\"GMT+08:00\""));
    }

    /** An error code fails the call; it is reported once, as the named API's error (the HTTP 200 itself is no failure). */
    @Test
    public void anErrorCodeReachesTheSubscriberAsError() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/game/coinplus/walking/monopoly/treasure_box_info", exchange -> {
            byte[] answer = "{\"error_code\":20801,\"msg\":\"box\",\"data\":null}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        List<String> reported = new CopyOnWriteArrayList<>();
        ProviderHolder.setProvider(new AppInfoProvider2() {
            public boolean isDebug() {
                return false;
            }

            public Function4<String, String, Integer, String, Unit> getErrorReporter() {
                return (api, source, code, message) -> {
                    reported.add(api + " " + code);
                    return Unit.INSTANCE;
                };
            }

            public String getAppName() {
                return "Program";
            }
        });

        TreasureBoxApiService api = RetrofitFactory.INSTANCE
                .createRetrofit("http://127.0.0.1:" + server.getAddress().getPort() + "/")
                .create(TreasureBoxApiService.class);
        TestObserver<CountdownInfo> subscriber = api.queryInfo(new TimeZoneRequest("GMT+08:00"))
                .compose(new ApiResponseMapper<CountdownInfo>("treasure_box_info"))
                .test();
        subscriber.awaitTerminalEvent();
        subscriber.assertError(CHttpException.class);
        assertEquals(List.of("treasure_box_info 20801"), reported);

        // a call that names no API fails alike, unreported
        TestObserver<CountdownInfo> unnamed = api.queryInfo(new TimeZoneRequest("GMT+08:00"))
                .compose(new ApiResponseMapper<CountdownInfo>())
                .test();
        unnamed.awaitTerminalEvent();
        unnamed.assertError(CHttpException.class);
        assertEquals(1, reported.size());
    }

    @Test
    public void aServerFailureIsReportedByTheHeaderInterceptor() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/game/coinplus/walking/monopoly/treasure_box_info", exchange -> {
            exchange.sendResponseHeaders(503, -1);
            exchange.close();
        });
        server.start();
        java.util.List<String> reported = new java.util.concurrent.CopyOnWriteArrayList<>();
        ProviderHolder.setProvider(new AppInfoProvider2() {
            public boolean isDebug() {
                return false;
            }

            public Function4<String, String, Integer, String, Unit> getErrorReporter() {
                return (api, source, code, message) -> {
                    reported.add(code + " " + api);
                    return Unit.INSTANCE;
                };
            }

            public String getAppName() {
                return "Program";
            }
        });

        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        TestObserver<?> subscriber = RetrofitFactory.INSTANCE.createRetrofit(base)
                .create(TreasureBoxApiService.class)
                .queryInfo(new TimeZoneRequest("GMT+08:00"))
                .test();

        subscriber.awaitTerminalEvent();
        subscriber.assertError(retrofit2.HttpException.class);
        assertEquals(java.util.Collections.singletonList("503 " + base + "game/coinplus/walking/monopoly/treasure_box_info"), reported);
    }

    /** The push API follows the server's address: once the setting points at another server, the next call goes there. */
    @Test
    public void thePushApiFollowsAChangedServerAddress() throws Exception {
        List<String> asked = new CopyOnWriteArrayList<>();
        server = answering("first", asked);
        HttpServer second = answering("second", asked);
        String setting = System.getProperty(ServerRegion.SETTING);
        try {
            System.setProperty(ServerRegion.SETTING, "http://127.0.0.1:" + server.getAddress().getPort());
            ApiClientManager.getInstance().getSecureApi().bindToken(new BindTokenRequest("t", "c", "p")).execute();
            System.setProperty(ServerRegion.SETTING, "http://127.0.0.1:" + second.getAddress().getPort());
            ApiClientManager.getInstance().getSecureApi().bindToken(new BindTokenRequest("t", "c", "p")).execute();
        } finally {
            second.stop(0);
            if (setting == null) {
                System.clearProperty(ServerRegion.SETTING);
            } else {
                System.setProperty(ServerRegion.SETTING, setting);
            }
        }

        assertEquals(List.of("first /lamech/push/bind_token", "second /lamech/push/bind_token"), asked);
    }

    private static HttpServer answering(String name, List<String> asked) throws java.io.IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", exchange -> {
            asked.add(name + " " + exchange.getRequestURI().getPath());
            byte[] answer = "{}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        http.start();
        return http;
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }
}
