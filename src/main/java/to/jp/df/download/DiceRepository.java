package to.jp.df.download;

import feka.game.coins.monopoly.dice.net.CPDiceApi;

/**
 * 骰子相关接口的仓库
 */
public final class DiceRepository {

    public static final DiceRepository INSTANCE = new DiceRepository();

    private static final CPDiceApi diceApi;

    static {
        RetrofitFactory retrofitFactory = RetrofitFactory.INSTANCE;
        Object service = retrofitFactory.createRetrofit(ServerUrls.INSTANCE.getUrl()).create(CPDiceApi.class);
        Checks.checkValueNotNull(service, StringDecoder.decode(""));
        diceApi = (CPDiceApi) service;
    }

    private DiceRepository() {
    }

    public static Observable2 getDiceInfo$default(DiceRepository repository, TimeZoneConfig date, int mask, Object marker) {
        return repository.getDiceInfo((mask & 1) != 0 ? new TimeZoneConfig(null, false, 3, null) : date);
    }

    public final Observable2<DiceInfo2> getDiceInfo(TimeZoneConfig date) {
        Checks.checkParameterNotNull(date, StringDecoder.decode(""));
        Observable2 observable = diceApi.getDiceInfo(date)
                .compose(new ApiResponseMapper<DiceInfo2>(StringDecoder.decode("")));
        Checks.checkValueNotNull(observable, StringDecoder.decode(""));
        return observable;
    }

    public static Observable2 consumeDice$default(DiceRepository repository, TimeZoneRequest date, int mask, Object marker) {
        return repository.consumeDice((mask & 1) != 0 ? new TimeZoneRequest(null, 1, null) : date);
    }

    public final Observable2<DiceBalance> consumeDice(TimeZoneRequest date) {
        Checks.checkParameterNotNull(date, StringDecoder.decode(""));
        Observable2 observable = diceApi.consumeDice(date)
                .compose(new ApiResponseMapper<DiceBalance>(StringDecoder.decode("")));
        Checks.checkValueNotNull(observable, StringDecoder.decode(""));
        return observable;
    }

    public static Observable2 claimDiceByReward$default(DiceRepository repository, TimeZoneRequest date, int mask, Object marker) {
        return repository.claimDiceByReward((mask & 1) != 0 ? new TimeZoneRequest(null, 1, null) : date);
    }

    public final Observable2<DiceInfo> claimDiceByReward(TimeZoneRequest date) {
        Checks.checkParameterNotNull(date, StringDecoder.decode(""));
        Observable2 observable = diceApi.claimDiceByReward(date)
                .compose(new ApiResponseMapper<DiceInfo>(StringDecoder.decode("")));
        Checks.checkValueNotNull(observable, StringDecoder.decode(""));
        return observable;
    }
}
