package to.jp.df.download;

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

    public final Observable2<UpdateResult> fetchInfo(TimeZoneRequest timeZoneRequest) {
        Checks.checkNotNullParameter(timeZoneRequest, StringDecoder.decode(""));
        Observable2<UpdateResult> compose = api.queryInfo(timeZoneRequest).compose(new ApiResponseMapper(StringDecoder.decode("")));
        Checks.checkNotNull(compose, StringDecoder.decode(""));
        return compose;
    }

    public final Observable2<PrizeRate> spinDouble(SpinRequest spinRequest) {
        Checks.checkNotNullParameter(spinRequest, StringDecoder.decode(""));
        Observable2<PrizeRate> compose = api.querySpinDoubleReward(spinRequest).compose(new ApiResponseMapper(StringDecoder.decode("")));
        Checks.checkNotNull(compose, StringDecoder.decode(""));
        return compose;
    }

    public final Observable2<PrizeModel> claimEventReward(EventRewardRequest eventRewardRequest) {
        Checks.checkNotNullParameter(eventRewardRequest, StringDecoder.decode(""));
        Observable2<PrizeModel> compose = api.claimEventReward(eventRewardRequest).compose(new ApiResponseMapper(StringDecoder.decode("")));
        Checks.checkNotNull(compose, StringDecoder.decode(""));
        return compose;
    }

    public final Observable2<PrizeModel> consumeDiamond(DiamondRequest diamondRequest) {
        Checks.checkNotNullParameter(diamondRequest, StringDecoder.decode(""));
        Observable2<PrizeModel> compose = api.consumeDiamond(diamondRequest).compose(new ApiResponseMapper(StringDecoder.decode("")));
        Checks.checkNotNull(compose, StringDecoder.decode(""));
        return compose;
    }

    public final Observable2<PrizeResponse> obtainGift(TimeZoneInfo timeZoneInfo) {
        Checks.checkNotNullParameter(timeZoneInfo, StringDecoder.decode(""));
        Observable2<PrizeResponse> compose = api.obtainGift(timeZoneInfo).compose(new ApiResponseMapper(StringDecoder.decode("")));
        Checks.checkNotNull(compose, StringDecoder.decode(""));
        return compose;
    }
}
