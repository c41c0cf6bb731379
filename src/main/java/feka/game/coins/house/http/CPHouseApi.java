/*
 * Retrofit interface for the house game's endpoints: the house list, upgrading a house, claiming a
 * house box reward and querying the player's own house. Every call is a POST that returns an
 * RxJava Observable of an ApiResponse wrapper. Nothing is sent until that Observable is
 * subscribed.
 */
package feka.game.coins.house.http;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

import to.jp.df.download.ApiResponse;
import to.jp.df.download.BoxReward;
import to.jp.df.download.BoxStatus;
import to.jp.df.download.HouseList;
import to.jp.df.download.HouseStatus;
import to.jp.df.download.NextLevelInfo;
import to.jp.df.download.SupportedTypes;

public interface CPHouseApi {
    @POST("game/coinplus/walking/monopoly/house_list")
    Observable<ApiResponse<HouseList>> getHouseLists();

    @POST("game/coinplus/walking/monopoly/upgrade_house")
    Observable<ApiResponse<BoxStatus>> houseUpgrade(@Body NextLevelInfo nextLevelInfo);

    @POST("game/coinplus/walking/monopoly/claim_house_box")
    Observable<ApiResponse<BoxReward>> claimHouseBox(@Body SupportedTypes request);

    @POST("game/coinplus/walking/monopoly/my_house")
    Observable<ApiResponse<HouseStatus>> queryMyHouseInfo(@Body NextLevelInfo nextLevelInfo);
}
