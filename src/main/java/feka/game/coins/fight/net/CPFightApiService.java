/*
 * Declares three Retrofit POST endpoints for the fight feature. Each takes a request body and
 * returns an RxJava Observable of an ApiResponse wrapper. They fetch fight configuration for a
 * time trigger, submit a result and get a prize value back, and read a size-limited fight history.
 */
package feka.game.coins.fight.net;

import io.reactivex.Observable;

import feka.game.coins.fight.bean.FighterInfo;

import retrofit2.http.Body;
import retrofit2.http.POST;

import to.jp.df.download.ApiResponse;
import to.jp.df.download.FighterTriggerRequest;
import to.jp.df.download.ListLimitRequest;
import to.jp.df.download.PrizeValue;
import to.jp.df.download.FightRecordList;
import to.jp.df.download.TimeTrigger;

public interface CPFightApiService {

    @POST("/game/coinplus/walking/pcoin/fight_config")
    Observable<ApiResponse<FighterInfo>> queryFighterInfo(@Body TimeTrigger body);

    @POST("/game/coinplus/walking/pcoin/fight_submit")
    Observable<ApiResponse<PrizeValue>> uploadFightResult(@Body FighterTriggerRequest body);

    @POST("/game/coinplus/walking/pcoin/fight_history")
    Observable<ApiResponse<FightRecordList>> queryFightRecord(@Body ListLimitRequest body);
}
