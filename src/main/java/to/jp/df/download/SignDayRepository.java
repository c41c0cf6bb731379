/*
 * Singleton gateway to the sign-in HTTP API. The service interface is created once, when the class
 * loads, from a Retrofit instance for the configured server URL. Each method calls one endpoint
 * and passes the resulting Observable through an ApiResponseMapper transformer before returning
 * it.
 */
package to.jp.df.download;

import feka.game.coins.signday.http.CPSignDailyApi;
import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import feka.game.coins.signday.model.bean.CPDailySignDatas;

public final class SignDayRepository {
    public static final SignDayRepository INSTANCE = new SignDayRepository();
    private static final CPSignDailyApi api;

    static {
        // This runs during class initialization, so a failure while creating the service surfaces
        // as an ExceptionInInitializerError on first use of this class.
        Object service = RetrofitFactory.INSTANCE.createRetrofit(ServerUrls.INSTANCE.getUrl()).create(CPSignDailyApi.class);
        Checks.checkNotNullExpressionValue(service, StringDecoder.decode(""));
        api = (CPSignDailyApi) service;
    }

    private SignDayRepository() {
    }

    public final Observable<PrizeInfo3> startSigningIn(CheckinRequest request) {
        Checks.checkNotNullParameter(request, StringDecoder.decode(""));
        // The request must not be null. It is handed to the endpoint as given.
        Observable observable = api.startSignCheckin(request)
                .compose((ObservableTransformer) new ApiResponseMapper<>(StringDecoder.decode("")));
        Checks.checkNotNullExpressionValue(observable, StringDecoder.decode(""));
        return observable;
    }

    public final Observable<CPDailySignDatas> queryDailySign() {
        Observable observable = api.queryDailySign(new SignInfoRequest(null, null, 3, null))
                .compose((ObservableTransformer) new ApiResponseMapper<>(StringDecoder.decode("")));
        Checks.checkNotNullExpressionValue(observable, StringDecoder.decode(""));
        return observable;
    }
}
