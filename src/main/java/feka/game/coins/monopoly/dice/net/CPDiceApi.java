/*
 * Retrofit interface for three dice endpoints, each a POST whose body object is serialized as the
 * request and whose result arrives wrapped in ApiResponse through an RxJava Observable. With
 * Retrofit's RxJava adapter no request is sent until the Observable is subscribed.
 */
package feka.game.coins.monopoly.dice.net;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

import to.jp.df.download.ApiResponse;
import to.jp.df.download.DiceBalance;
import to.jp.df.download.DiceInfo;
import to.jp.df.download.DiceInfo2;
import to.jp.df.download.TimeZoneConfig;
import to.jp.df.download.TimeZoneRequest;

public interface CPDiceApi {

    // 骰子信息
    @POST("game/coinplus/walking/monopoly/dice_info")
    Observable<ApiResponse<DiceInfo2>> getDiceInfo(@Body TimeZoneConfig timeZoneConfig);

    // 激励兑换
    @POST("game/coinplus/walking/monopoly/claim_dice_by_video")
    Observable<ApiResponse<DiceInfo>> claimDiceByReward(@Body TimeZoneRequest rewardRequest);

    // 消耗骰子
    @POST("game/coinplus/walking/monopoly/reduce_dice")
    Observable<ApiResponse<DiceBalance>> consumeDice(@Body TimeZoneRequest reduceRequest);

}
