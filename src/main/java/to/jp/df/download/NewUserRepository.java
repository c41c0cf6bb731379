/*
 * Singleton that builds the new-user API client once at class load and exposes a call fetching
 * new-user rewards as an Observable.
 */
package to.jp.df.download;

import io.reactivex.Observable;

import feka.game.coins.newguide.http.CPNewUserApi;

public final class NewUserRepository {
    public static final NewUserRepository INSTANCE = new NewUserRepository();
    private final static CPNewUserApi api;

    static {
        RetrofitFactory retrofitFactory = RetrofitFactory.INSTANCE;
        Object cPNewUserApi = retrofitFactory.createRetrofit(ServerUrls.INSTANCE.getUrl()).create(CPNewUserApi.class);
        Checks.checkNotNull(cPNewUserApi, StringDecoder.decode(""));
        api = (CPNewUserApi) cPNewUserApi;
    }

    private NewUserRepository() {
    }

    public final Observable<String> fetchNewUserRewards() {
        // The mask argument 1 makes the request use the value from TimeFormatter.formatWithOffset
        // instead of the null passed in. The response is then run through ApiResponseMapper.
        Observable apiResponse = api
                .newUserRewards(new TimeZoneRequest2(null, 1, null))
                .compose(new ApiResponseMapper(null, 1, null));
        Checks.checkNotNull(apiResponse, StringDecoder.decode(""));
        return apiResponse;
    }
}
