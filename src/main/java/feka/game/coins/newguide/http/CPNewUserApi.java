/*
 * Declares a single Retrofit POST that sends a TimeZoneRequest2 body to the rookie reward path and
 * emits an ApiResponse of String through an RxJava Observable.
 */
package feka.game.coins.newguide.http;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

import to.jp.df.download.ApiResponse;
import to.jp.df.download.TimeZoneRequest2;

public interface CPNewUserApi {
    @POST("game/coinplus/walking/pcoin/rookie_reward")
    Observable<ApiResponse<String>> newUserRewards(@Body TimeZoneRequest2 postBean);
}
