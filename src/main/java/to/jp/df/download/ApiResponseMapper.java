/*
 * Turns a stream of API replies into a stream of their payloads. A reply with error code 0 becomes
 * its data item, and any other code ends the stream with a CHttpException. When the mapper was
 * given an API name, each failure is first passed to the error reporter of the AppInfoProvider2
 * held by ProviderHolder, which is looked up at the moment of the failure.
 */
package to.jp.df.download;

import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Function;
import io.reactivex.Observable;
import kotlin.Unit;
import kotlin.jvm.functions.Function4;

import feka.game.coins.cnetwork.CHttpException;

/**
 * Transformer that handles ApiResponse errors and extracts data
 * Reports errors through the provider's error reporter when an API name is set
 */
public final class ApiResponseMapper<T> implements ObservableTransformer<ApiResponse<T>, T> {
    private final String apiName;

    public ApiResponseMapper(String apiName) {
        this.apiName = apiName;
    }

    /**
     * Default-argument form: when bit 1 of i is set the name becomes null, so the no-argument
     * constructor (which passes 1) builds a mapper that never reports.
     */
    public ApiResponseMapper(String s, int i, ConstructorMarker marker) {
        this((i & 1) != 0 ? (String) null : s);
    }

    public ApiResponseMapper() {
        this(null, 1, null);
    }

    public final String getApiName() {
        return this.apiName;
    }

    @Override
    public ObservableSource<T> apply(Observable<ApiResponse<T>> upstream) {
        Checks.checkNotNullParameter(upstream, StringDecoder.decode(""));
        Observable flatMap = upstream.flatMap(new Function<ApiResponse<T>, ObservableSource<T>>() {
            public ObservableSource<T> apply(ApiResponse<T> response) {
                Checks.checkNotNullParameter(response, StringDecoder.decode(""));
                if (response.getErrorCode() != 0) {
                    String apiName = ApiResponseMapper.this.getApiName();
                    // Reporting needs a name, a registered provider and a non-null reporter;
                    // missing any one skips reporting silently, but the error is still emitted
                    // below.
                    if (apiName != null) {
                        AppInfoProvider2 provider = ProviderHolder.getProvider();
                        if (provider != null) {
                            Function4<String, String, Integer, String, Unit> errorReporter = provider.getErrorReporter();
                            if (errorReporter != null) {
                                errorReporter.invoke(apiName, StringDecoder.decode(""), response.getErrorCode(), response.getMsg());
                            }
                        }
                    }
                    return Observable.error(new CHttpException(response.getErrorCode(), response.getMsg()));
                }
                return Observable.just(response.getData());
            }
        });
        Checks.checkExpressionValueIsNotNull(flatMap, StringDecoder.decode(""));
        return (ObservableSource) flatMap;
    }
}
