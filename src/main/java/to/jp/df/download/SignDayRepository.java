package to.jp.df.download;

import feka.game.coins.signday.http.CPSignDailyApi;
import feka.game.coins.signday.model.bean.CPDailySignDatas;

public final class SignDayRepository {
    public static final SignDayRepository INSTANCE = new SignDayRepository();
    private static final CPSignDailyApi api;

    static {
        Object service = RetrofitFactory.INSTANCE.createRetrofit(ServerUrls.INSTANCE.getUrl()).create(CPSignDailyApi.class);
        Checks.checkNotNullExpressionValue(service, StringDecoder.decode(""));
        api = (CPSignDailyApi) service;
    }

    private SignDayRepository() {
    }

    public final ApiObservable<PrizeInfo3> startSigningIn(CheckinRequest request) {
        Checks.checkNotNullParameter(request, StringDecoder.decode(""));
        ApiObservable observable = api.startSignCheckin(request)
                .compose((ApiTransformer) new ApiResponseMapper<>(StringDecoder.decode("")));
        Checks.checkNotNullExpressionValue(observable, StringDecoder.decode(""));
        return observable;
    }

    public final ApiObservable<CPDailySignDatas> queryDailySign() {
        ApiObservable observable = api.queryDailySign(new QueryRequest(null, null, 3, null))
                .compose((ApiTransformer) new ApiResponseMapper<>(StringDecoder.decode("")));
        Checks.checkNotNullExpressionValue(observable, StringDecoder.decode(""));
        return observable;
    }
}
