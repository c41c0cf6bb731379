/*
 * Lazily builds and caches two Retrofit clients for the same API interface. Each has its own
 * OkHttpClient, and both share one connection pool. Every accessor first makes sure its HTTP
 * client exists, then checks the current host. If the host changed since the last call, both
 * cached API objects are dropped, so the next build targets the new host. The HTTP clients survive
 * a host change; only the Retrofit layer is rebuilt.
 */
package to.jp.df.download;

import com.daltedex.lamech.push.network.LamechApi;

import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClientManager {
    private OkHttpClient secureClient;

    private LamechApi secureApi;
    private OkHttpClient plainClient;
    private LamechApi api;
    private String baseUrl = "";
    private ConnectionPool connectionPool;

    /**
     * Private so the holder's instance is the only one; the pool made here is handed to both
     * clients, so their idle connections come from one shared set.
     */
    private ApiClientManager() {
        if (connectionPool == null) {
            // Up to 15 idle connections, each kept alive for 5 minutes
            connectionPool = new ConnectionPool(15, 5, TimeUnit.MINUTES);
        }
    }

    public static ApiClientManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Both clients get these settings: 7-second connect and read timeouts, the gzip request
     * interceptor, retry on connection failure, and the shared pool.
     */
    private OkHttpClient createHttpClient() {
        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();
        okHttpClientBuilder
                .connectTimeout(7000, TimeUnit.MILLISECONDS)
                .readTimeout(7000, TimeUnit.MILLISECONDS)
                .addInterceptor(new GzipRequestInterceptor())
                .retryOnConnectionFailure(true);
        okHttpClientBuilder.connectionPool(connectionPool);

        return okHttpClientBuilder.build();
    }

    public LamechApi getSecureApi() {
        ensureSecureClient();
        // Runs before the cache check below so that a host change nulls secureApi and the instance
        // built for the old host is not returned.
        refreshBaseUrl();
        if (secureApi != null) {
            return secureApi;
        }

        secureApi = new Retrofit.Builder()
                .client(secureClient)
                .baseUrl(AppInfoUtils.getHost())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(LamechApi.class);

        return secureApi;
    }

    public LamechApi getApi() {
        ensurePlainClient();
        refreshBaseUrl();
        if (api != null) {
            return api;
        }

        api = new Retrofit.Builder()
                .client(plainClient)
                .baseUrl(AppInfoUtils.getHost())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(LamechApi.class);

        return api;
    }

    /**
     * Double-checked creation: the unlocked check skips locking once the client exists, and the
     * locked check stops two threads that both saw null from each building a client.
     */
    private void ensureSecureClient() {
        if (secureClient != null) return;

        synchronized (this) {
            if (secureClient != null) return;

            secureClient = createHttpClient();
        }
    }

    private void ensurePlainClient() {
        if (plainClient != null) return;

        synchronized (this) {
            if (plainClient != null) return;

            plainClient = createHttpClient();
        }
    }

    /**
     * Compares the host with the last recorded one; on a change, for example from host A to host
     * B, it records B and clears both API caches, so the next getApi() or getSecureApi() builds
     * against B.
     */
    private void refreshBaseUrl() {
        String newBaseUrl = AppInfoUtils.getHost();
        if (baseUrl.equals(newBaseUrl)) return;

        baseUrl = newBaseUrl;
        secureApi = null;
        api = null;
    }

    /**
     * The holder class is initialized on the first getInstance() call, and the JVM's class
     * initialization guarantees the instance is created once across threads.
     */
    static class InstanceHolder {
        private static ApiClientManager INSTANCE = new ApiClientManager();
    }
}
