/*
 * Shared entry point to the house HTTP API. The static initializer builds a Retrofit CPHouseApi
 * for the ServerUrls address once, when the class loads. Each method forwards a single API call
 * and composes the returned Observable with an ApiResponseMapper before handing it back.
 */
package to.jp.df.download;

import io.reactivex.ObservableTransformer;
import io.reactivex.Observable;

import feka.game.coins.house.http.CPHouseApi;

public final class HouseRepository {
    public static final HouseRepository INSTANCE;
    private static final CPHouseApi houseApi;

    public final Observable<HouseList> getHouseLists() {
        Observable<HouseList> result = houseApi.getHouseLists().compose((ObservableTransformer) (new ApiResponseMapper(StringDecoder.decode(""))));
        Checks.checkExpressionValueIsNotNull(result, StringDecoder.decode(""));
        return result;
    }

    public final Observable<BoxStatus> upgradeHouse(NextLevelInfo nextLevelInfo) {
        // The argument is checked before the API call, so a null fails here, at call time, rather
        // than later in the stream.
        Checks.checkParameterIsNotNull(nextLevelInfo, StringDecoder.decode(""));
        Observable<BoxStatus> result = houseApi.houseUpgrade(nextLevelInfo).compose((ObservableTransformer) (new ApiResponseMapper(StringDecoder.decode(""))));
        Checks.checkExpressionValueIsNotNull(result, StringDecoder.decode(""));
        return result;
    }

    public final Observable<HouseStatus> queryMyHouseInfo(NextLevelInfo nextLevelInfo) {
        Checks.checkParameterIsNotNull(nextLevelInfo, StringDecoder.decode(""));
        Observable<HouseStatus> result = houseApi.queryMyHouseInfo(nextLevelInfo).compose((ObservableTransformer) (new ApiResponseMapper(StringDecoder.decode(""))));
        Checks.checkExpressionValueIsNotNull(result, StringDecoder.decode(""));
        return result;
    }

    public final Observable<BoxReward> claimHouseBox() {
        // No caller input is taken. The request is built here with null arguments and mask 3.
        Observable<BoxReward> result = houseApi.claimHouseBox(new SupportedTypes(null, null, 3, null))
                .compose((ObservableTransformer) (new ApiResponseMapper(StringDecoder.decode(""))));
        Checks.checkExpressionValueIsNotNull(result, StringDecoder.decode(""));
        return result;
    }

    private HouseRepository() {
    }

    static {
        // INSTANCE is assigned before the service is created. If creating the service throws,
        // class initialization fails and every later use of the class raises NoClassDefFoundError.
        HouseRepository repository = new HouseRepository();
        INSTANCE = repository;
        Object service = RetrofitFactory.INSTANCE.createRetrofit(ServerUrls.INSTANCE.getUrl()).create(CPHouseApi.class);
        Checks.checkExpressionValueIsNotNull(service, StringDecoder.decode(""));
        houseApi = (CPHouseApi) service;
    }
}
