/*
 * Shared access point to the treasure box API. The static initializer creates a Retrofit
 * TreasureBoxApiService for the ServerUrls address once, at class load. Each method null-checks
 * its request, forwards it, and composes the result with an ApiResponseMapper typed to the
 * expected payload.
 */
package to.jp.df.download;

import io.reactivex.Observable;

import feka.game.coins.box.net.TreasureBoxApiService;

public final class TreasureBoxRepository {
    public static final TreasureBoxRepository INSTANCE;
    private static final TreasureBoxApiService api;

    public final Observable<CountdownInfo> queryBoxInfo(TimeZoneRequest request) {
        Checks.checkParameterIsNotNull(request, StringDecoder.decode(""));
        Observable<CountdownInfo> result = api.queryInfo(request).compose(new ApiResponseMapper<CountdownInfo>());
        Checks.checkExpressionValueIsNotNull(result, StringDecoder.decode(""));
        return result;
    }

    /**
     * A BoxClaimRequest from its no-argument constructor sends the current time zone, withDice
     * true and fromHouse false.
     */
    public final Observable<PrizeInfo> claimBox(BoxClaimRequest request) {
        Checks.checkParameterIsNotNull(request, StringDecoder.decode(""));
        Observable<PrizeInfo> result = api.claimBox(request).compose(new ApiResponseMapper<PrizeInfo>());
        Checks.checkExpressionValueIsNotNull(result, StringDecoder.decode(""));
        return result;
    }

    private TreasureBoxRepository() {
    }

    static {
        // As in HouseRepository, a failure while creating the service fails class initialization,
        // and later uses of INSTANCE raise NoClassDefFoundError.
        TreasureBoxRepository repository = new TreasureBoxRepository();
        INSTANCE = repository;
        Object service = RetrofitFactory.INSTANCE.createRetrofit(ServerUrls.INSTANCE.getUrl()).create(TreasureBoxApiService.class);
        Checks.checkExpressionValueIsNotNull(service, StringDecoder.decode(""));
        api = (TreasureBoxApiService) service;
    }
}
