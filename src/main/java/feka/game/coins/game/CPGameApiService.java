/*
 * Declares three Retrofit POST endpoints, each returning an RxJava Observable of an ApiResponse
 * wrapper. Two send a TimeZoneRequest body to fetch the game config and the chip info, and one
 * sends a VersionInfo body to claim a chip.
 */
package feka.game.coins.game;

import io.reactivex.Observable;

import feka.game.coins.game.model.ClaimChipData;

import retrofit2.http.Body;
import retrofit2.http.POST;

import to.jp.df.download.ApiResponse;
import to.jp.df.download.TimeZoneRequest;
import to.jp.df.download.VersionInfo;
import to.jp.df.download.FragmentConfigHolder;
import to.jp.df.download.FragmentList;

public interface CPGameApiService {

    @POST("/game/coinplus/walking/monopoly/game_config_v2")
    Observable<ApiResponse<FragmentConfigHolder>> queryGameConfig(@Body TimeZoneRequest request);

    @POST("/game/coinplus/walking/monopoly/fragment_info")
    Observable<ApiResponse<FragmentList>> queryChipInfo(@Body TimeZoneRequest request);

    @POST("/game/coinplus/walking/monopoly/claime_fragment")
    Observable<ApiResponse<ClaimChipData>> claimChip(@Body VersionInfo request);
}
