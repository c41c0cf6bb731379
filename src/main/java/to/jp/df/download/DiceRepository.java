/*
 * Singleton access to the dice endpoints. The CPDiceApi service is built once from RetrofitFactory
 * in the static initializer, so the first use of the class fixes ServerUrls' URL for its lifetime.
 * Each call wraps the API's Observable with a new ApiResponseMapper before returning it. Each
 * endpoint comes in three forms: a no-argument form with a default request, the explicit form, and
 * a static $default helper that swaps in a default request when bit 0 of the mask is set.
 */
package to.jp.df.download;

import io.reactivex.Observable;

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

    /** The Kotlin callers' form: the calls with their default request. */
    public final Observable<DiceInfo2> getDiceInfo() {
        // Uses TimeZoneConfig's no-argument constructor, while getDiceInfo$default builds its
        // default with (null, false, 3, null).
        return getDiceInfo(new TimeZoneConfig());
    }

    public final Observable<DiceBalance> consumeDice() {
        return consumeDice(new TimeZoneRequest());
    }

    public final Observable<DiceInfo> claimDiceByReward() {
        return claimDiceByReward(new TimeZoneRequest());
    }

    public static Observable getDiceInfo$default(DiceRepository repository, TimeZoneConfig date, int mask, Object marker) {
        // Example: mask 1 ignores date and uses a new default; mask 0 passes date through as
        // given, so a null date reaches the null check in getDiceInfo.
        return repository.getDiceInfo((mask & 1) != 0 ? new TimeZoneConfig(null, false, 3, null) : date);
    }

    public final Observable<DiceInfo2> getDiceInfo(TimeZoneConfig date) {
        Checks.checkParameterNotNull(date, StringDecoder.decode(""));
        Observable observable = diceApi.getDiceInfo(date)
                .compose(new ApiResponseMapper<DiceInfo2>(StringDecoder.decode("")));
        Checks.checkValueNotNull(observable, StringDecoder.decode(""));
        return observable;
    }

    public static Observable consumeDice$default(DiceRepository repository, TimeZoneRequest date, int mask, Object marker) {
        return repository.consumeDice((mask & 1) != 0 ? new TimeZoneRequest(null, 1, null) : date);
    }

    /**
     * Same steps as getDiceInfo, with a TimeZoneRequest argument and a DiceBalance result.
     */
    public final Observable<DiceBalance> consumeDice(TimeZoneRequest date) {
        Checks.checkParameterNotNull(date, StringDecoder.decode(""));
        Observable observable = diceApi.consumeDice(date)
                .compose(new ApiResponseMapper<DiceBalance>(StringDecoder.decode("")));
        Checks.checkValueNotNull(observable, StringDecoder.decode(""));
        return observable;
    }

    public static Observable claimDiceByReward$default(DiceRepository repository, TimeZoneRequest date, int mask, Object marker) {
        return repository.claimDiceByReward((mask & 1) != 0 ? new TimeZoneRequest(null, 1, null) : date);
    }

    /**
     * Same steps again, with the mapped result typed as DiceInfo.
     */
    public final Observable<DiceInfo> claimDiceByReward(TimeZoneRequest date) {
        Checks.checkParameterNotNull(date, StringDecoder.decode(""));
        Observable observable = diceApi.claimDiceByReward(date)
                .compose(new ApiResponseMapper<DiceInfo>(StringDecoder.decode("")));
        Checks.checkValueNotNull(observable, StringDecoder.decode(""));
        return observable;
    }
}
