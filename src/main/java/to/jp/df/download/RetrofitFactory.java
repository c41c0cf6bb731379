/*
 * Builds Retrofit instances that use RxJava2 call adapters and Gson conversion on top of an OkHttp
 * client. Each client runs the header interceptor and then a logging interceptor whose level
 * follows the provider's debug flag. The provider must be registered in ProviderHolder first, or
 * building a client throws.
 */
package to.jp.df.download;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public final class RetrofitFactory {
    public static final RetrofitFactory INSTANCE = new RetrofitFactory();

    public static final AppInfoProvider2 getSession(RetrofitFactory factory) {
        return factory.requireSession();
    }

    /**
     * Fails fast with a RuntimeException instead of returning null, so callers never need a null
     * check.
     */
    private final AppInfoProvider2 requireSession() {
        AppInfoProvider2 session = ProviderHolder.getProvider();
        if (session == null) {
            throw new RuntimeException(StringDecoder.decode(""));
        } else {
            return session;
        }
    }

    /**
     * Application interceptors run in the order they are added, so the given interceptors run
     * before the logging interceptor and their headers appear in the log.
     */
    private final OkHttpClient buildClient(boolean debug, Interceptor[] interceptors) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        if (!(interceptors.length == 0)) {
            for (int i = 0, count = interceptors.length; i < count; ++i) {
                Interceptor interceptor = interceptors[i];
                builder.addInterceptor(interceptor);
            }
        }

        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        HttpLoggingInterceptor.Level level;
        // In debug mode full request and response bodies are logged; otherwise nothing is logged.
        if (debug) {
            level = HttpLoggingInterceptor.Level.BODY;
        } else {
            level = HttpLoggingInterceptor.Level.NONE;
        }

        loggingInterceptor.setLevel(level);
        builder.addInterceptor((Interceptor) loggingInterceptor);
        OkHttpClient client = builder.build();
        return client;
    }

    /**
     * Each call builds a fresh OkHttpClient, so separate Retrofit instances share no connection
     * pool. Retrofit rejects a baseUrl whose path does not end in a slash.
     */
    public final Retrofit createRetrofit(String baseUrl) {
        Intrinsics.checkParameterIsNotNull(baseUrl, StringDecoder.decode(""));
        OkHttpClient client = this.buildClient(this.requireSession().isDebug(), new Interceptor[]{headerInterceptor});
        Retrofit retrofit = (new Retrofit.Builder()).client(client).baseUrl(baseUrl).addCallAdapterFactory((CallAdapter.Factory) RxJava2CallAdapterFactory.create()).addConverterFactory((Converter.Factory) GsonConverterFactory.create()).build();
        Intrinsics.checkExpressionValueIsNotNull(retrofit, StringDecoder.decode(""));
        return retrofit;
    }

    private RetrofitFactory() {
    }

    /**
     * Assigned after INSTANCE during class loading; this works because the constructor does not
     * use this field, and it is read only when createRetrofit runs.
     */
    private static final Interceptor headerInterceptor = (Interceptor) HeaderInterceptor.INSTANCE;
}
