package feka.game.coins.box.net;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

import to.jp.df.download.ApiResponse;
import to.jp.df.download.BoxClaimRequest;
import to.jp.df.download.CountdownInfo;
import to.jp.df.download.PrizeInfo;
import to.jp.df.download.TimeZoneRequest;

/** Treasure box on the home board: its countdown and its claim. */
public interface TreasureBoxApiService {

    @POST("game/coinplus/walking/monopoly/treasure_box_info")
    Observable<ApiResponse<CountdownInfo>> queryInfo(@Body TimeZoneRequest request);

    @POST("game/coinplus/walking/monopoly/claim_treasure_box")
    Observable<ApiResponse<PrizeInfo>> claimBox(@Body BoxClaimRequest request);
}
