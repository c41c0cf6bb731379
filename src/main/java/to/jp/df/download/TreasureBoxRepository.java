package to.jp.df.download;

import feka.game.coins.box.net.TreasureBoxApiService;

public final class TreasureBoxRepository {
    public static final TreasureBoxRepository INSTANCE;
    private static final TreasureBoxApiService api;

    public final Observable<CountdownInfo> queryBoxInfo(TimeZoneRequest request) {
        Checks.checkParameterIsNotNull(request, StringDecoder.decode(""));
        Observable<CountdownInfo> result = api.queryInfo(request).compose((ObservableTransformer) (new ApiResponseMapper(null, 1, null)));
        Checks.checkExpressionValueIsNotNull(result, StringDecoder.decode(""));
        return result;
    }

    public final Observable<PrizeInfo> claimBox(BoxClaimRequest request) {
        Checks.checkParameterIsNotNull(request, StringDecoder.decode(""));
        Observable<PrizeInfo> result = api.claimBox(request).compose((ObservableTransformer) (new ApiResponseMapper(null, 1, null)));
        Checks.checkExpressionValueIsNotNull(result, StringDecoder.decode(""));
        return result;
    }

    private TreasureBoxRepository() {
    }

    static {
        TreasureBoxRepository repository = new TreasureBoxRepository();
        INSTANCE = repository;
        Object service = RetrofitFactory.INSTANCE.create(ServerUrls.INSTANCE.getUrl()).create(TreasureBoxApiService.class);
        Checks.checkExpressionValueIsNotNull(service, StringDecoder.decode(""));
        api = (TreasureBoxApiService) service;
    }
}
