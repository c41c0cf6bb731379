package feka.game.coins.game;

import feka.game.coins.game.model.ClaimChipData;

import retrofit2.http.Body;
import retrofit2.http.POST;

import to.jp.df.download.ApiResponse;
import to.jp.df.download.TimeZoneRequest;
import to.jp.df.download.VersionInfo;
import to.jp.df.download.FragmentConfigHolder;
import to.jp.df.download.FragmentList;
import to.jp.df.download.Observable2;

public interface CPGameApiService {

    @POST("/game/coinplus/walking/monopoly/game_config_v2")
    Observable2<ApiResponse<FragmentConfigHolder>> queryGameConfig(@Body TimeZoneRequest request);

    @POST("/game/coinplus/walking/monopoly/fragment_info")
    Observable2<ApiResponse<FragmentList>> queryChipInfo(@Body TimeZoneRequest request);

    @POST("/game/coinplus/walking/monopoly/claime_fragment")
    Observable2<ApiResponse<ClaimChipData>> claimChip(@Body VersionInfo request);
}
