package feka.game.coins.newguide.http;

import retrofit2.http.Body;
import retrofit2.http.POST;

import to.jp.df.download.ApiResponse;
import to.jp.df.download.TimeZoneRequest2;
import to.jp.df.download.Observable2;

public interface CPNewUserApi {
    @POST("game/coinplus/walking/pcoin/rookie_reward")
    Observable2<ApiResponse<String>> newUserRewards(@Body TimeZoneRequest2 postBean);
}
