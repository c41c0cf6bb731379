package feka.game.coins.house.http;

import retrofit2.http.Body;
import retrofit2.http.POST;

import to.jp.df.download.ApiResponse;
import to.jp.df.download.BoxReward;
import to.jp.df.download.BoxStatus;
import to.jp.df.download.HouseList;
import to.jp.df.download.HouseStatus;
import to.jp.df.download.NextLevelInfo;
import to.jp.df.download.Observable2;
import to.jp.df.download.SupportedTypes;

public interface CPHouseApi {
    @POST("game/coinplus/walking/monopoly/house_list")
    Observable2<ApiResponse<HouseList>> getHouseLists();

    @POST("game/coinplus/walking/monopoly/upgrade_house")
    Observable2<ApiResponse<BoxStatus>> houseUpgrade(@Body NextLevelInfo nextLevelInfo);

    @POST("game/coinplus/walking/monopoly/claim_house_box")
    Observable2<ApiResponse<BoxReward>> claimHouseBox(@Body SupportedTypes request);

    @POST("game/coinplus/walking/monopoly/my_house")
    Observable2<ApiResponse<HouseStatus>> queryMyHouseInfo(@Body NextLevelInfo nextLevelInfo);
}
