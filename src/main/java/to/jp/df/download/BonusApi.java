package to.jp.df.download;

import io.reactivex.Observable;

import feka.game.coins.bonus.net.CPBonusApiService;

public final class BonusApi {
    public static final BonusApi INSTANCE = new BonusApi();
    private static final CPBonusApiService api;

    static {
        Object create = RetrofitFactory.INSTANCE.createRetrofit(ServerUrls.INSTANCE.getUrl()).create(CPBonusApiService.class);
        Checks.checkNotNull(create, StringDecoder.decode(""));
        api = (CPBonusApiService) create;
    }

    private BonusApi() {
    }

    public final Observable<UpdateResult> fetchInfo(TimeZoneRequest timeZoneRequest) {
        Checks.checkNotNullParameter(timeZoneRequest, StringDecoder.decode(""));
        Observable<UpdateResult> compose = api.queryInfo(timeZoneRequest).compose(new ApiResponseMapper(StringDecoder.decode("")));
        Checks.checkNotNull(compose, StringDecoder.decode(""));
        return compose;
    }

    public final Observable<PrizeRate> spinDouble(SpinRequest spinRequest) {
        Checks.checkNotNullParameter(spinRequest, StringDecoder.decode(""));
        Observable<PrizeRate> compose = api.querySpinDoubleReward(spinRequest).compose(new ApiResponseMapper(StringDecoder.decode("")));
        Checks.checkNotNull(compose, StringDecoder.decode(""));
        return compose;
    }

    public final Observable<PrizeModel> claimEventReward(EventRewardRequest eventRewardRequest) {
        Checks.checkNotNullParameter(eventRewardRequest, StringDecoder.decode(""));
        Observable<PrizeModel> compose = api.claimEventReward(eventRewardRequest).compose(new ApiResponseMapper(StringDecoder.decode("")));
        Checks.checkNotNull(compose, StringDecoder.decode(""));
        return compose;
    }

    public final Observable<PrizeModel> consumeDiamond(DiamondRequest diamondRequest) {
        Checks.checkNotNullParameter(diamondRequest, StringDecoder.decode(""));
        Observable<PrizeModel> compose = api.consumeDiamond(diamondRequest).compose(new ApiResponseMapper(StringDecoder.decode("")));
        Checks.checkNotNull(compose, StringDecoder.decode(""));
        return compose;
    }

    public final Observable<PrizeResponse> obtainGift(TimeZoneInfo timeZoneInfo) {
        Checks.checkNotNullParameter(timeZoneInfo, StringDecoder.decode(""));
        Observable<PrizeResponse> compose = api.obtainGift(timeZoneInfo).compose(new ApiResponseMapper(StringDecoder.decode("")));
        Checks.checkNotNull(compose, StringDecoder.decode(""));
        return compose;
    }
}
