package to.jp.df.download;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import anetwork.channel.aidl.NetworkResponse;
import anetwork.channel.aidl.ParcelableRequest;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * A request sent through the network service that RemoteService2 hands out goes through the request cluster
 * (RequestTask, RequestExecutor, an HTTP session, RequestCallback2, ResponseFuture, ByteStreamPipe) to a local
 * server, and execute() answers with the server's status and body.
 */
@RunWith(RobolectricTestRunner.class)
public class AnetRequestTest {
    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = ("seen " + exchange.getRequestURI().getPath()).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(201, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void executeAnswersWithTheServersStatusAndBody() throws Exception {
        RemoteService2 service = Robolectric.setupService(RemoteService2.class);
        IChannelProvider provider = IChannelProvider.Stub.asInterface(service.onBind(new Intent()));
        ParcelableRequest request = new ParcelableRequest();
        request.url = "http://127.0.0.1:" + server.getAddress().getPort() + "/items";
        request.method = "GET";

        NetworkResponse response = provider.get(1).execute(request);

        assertEquals(201, response.getStatusCode());
        assertEquals("seen /items", new String(response.getBytedata(), StandardCharsets.UTF_8));
    }
}
