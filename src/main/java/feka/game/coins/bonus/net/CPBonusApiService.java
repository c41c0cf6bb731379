package feka.game.coins.bonus.net;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

import to.jp.df.download.ApiResponse;
import to.jp.df.download.DiamondRequest;
import to.jp.df.download.EventRewardRequest;
import to.jp.df.download.PrizeModel;
import to.jp.df.download.PrizeRate;
import to.jp.df.download.PrizeResponse;
import to.jp.df.download.SpinRequest;
import to.jp.df.download.TimeZoneInfo;
import to.jp.df.download.TimeZoneRequest;
import to.jp.df.download.UpdateResult;

/** Balances and the board's prizes: tile rewards, the double-reward spin, diamonds spent, gifts. */
public interface CPBonusApiService {

    @POST("game/coinplus/walking/monopoly/balance_info")
    Observable<ApiResponse<UpdateResult>> queryInfo(@Body TimeZoneRequest request);

    @POST("game/coinplus/walking/monopoly/spin_double_reward")
    Observable<ApiResponse<PrizeRate>> querySpinDoubleReward(@Body SpinRequest request);

    @POST("game/coinplus/walking/monopoly/claim_event_reward")
    Observable<ApiResponse<PrizeModel>> claimEventReward(@Body EventRewardRequest request);

    @POST("game/coinplus/walking/monopoly/consume_diamond")
    Observable<ApiResponse<PrizeModel>> consumeDiamond(@Body DiamondRequest request);

    @POST("game/coinplus/walking/monopoly/obtain_gift")
    Observable<ApiResponse<PrizeResponse>> obtainGift(@Body TimeZoneInfo request);
}
