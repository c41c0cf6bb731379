/*
 * OkHttp interceptor that logs the app name and may add an app-name header to each outgoing
 * request. It reports any response whose status is not 200 to the provider's optional error
 * reporter. The response is always passed back unchanged.
 */
package to.jp.df.download;

import kotlin.jvm.functions.Function4;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

final class HeaderInterceptor implements Interceptor {
    public static final HeaderInterceptor INSTANCE = new HeaderInterceptor();

    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        // getSession throws a RuntimeException when no provider is registered, so every request
        // made through this interceptor fails until one is set.
        Log.d(StringDecoder.decode(""), RetrofitFactory.getSession(RetrofitFactory.INSTANCE).getAppName());
        // The header's name is a hidden string: while it is empty OkHttp refuses it, so the header is left out.
        String headerName = StringDecoder.decode("");
        Request.Builder builder = chain.request().newBuilder();
        if (!headerName.isEmpty()) {
            builder.addHeader(headerName, StringDecoder.decode("") + RetrofitFactory.getSession(RetrofitFactory.INSTANCE).getAppName());
        }
        Request request = builder.build();
        Response response = chain.proceed(request);
        // The URL is taken from the original request, so the report names the address the caller
        // asked for.
        String url = chain.request().url().url().toString();
        Intrinsics.checkExpressionValueIsNotNull(url, StringDecoder.decode(""));
        int code = response.code();
        // Every status other than 200 is reported, including other 2xx codes such as 204 and
        // redirects that reach this interceptor.
        if (code != 200) {
            AppInfoProvider2 provider = ProviderHolder.getProvider();
            // Both the provider and its reporter are optional; when either is null the error is
            // skipped without a report.
            if (provider != null) {
                Function4 errorReporter = provider.getErrorReporter();
                if (errorReporter != null) {
                    String source = StringDecoder.decode("");
                    Integer codeValue = code;
                    String message = response.message();
                    Intrinsics.checkExpressionValueIsNotNull(message, StringDecoder.decode(""));
                    errorReporter.invoke(url, source, codeValue, message);
                }
            }
        }

        // The response is returned even on error, and its body is left unread for the caller to
        // consume.
        return response;
    }
}
