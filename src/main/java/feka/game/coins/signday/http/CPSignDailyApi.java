package feka.game.coins.signday.http;

import feka.game.coins.signday.model.bean.CPDailySignDatas;

import retrofit2.http.Body;
import retrofit2.http.POST;

import to.jp.df.download.ApiResponse;
import to.jp.df.download.SignInfoRequest;
import to.jp.df.download.PrizeInfo3;
import to.jp.df.download.CheckinRequest;
import to.jp.df.download.Observable2;

public interface CPSignDailyApi {
    @POST("game/coinplus/walking/checkin/submit")
    Observable2<ApiResponse<PrizeInfo3>> startSignCheckin(@Body CheckinRequest postBean);

    @POST("game/coinplus/walking/checkin/info")
    Observable2<ApiResponse<CPDailySignDatas>> queryDailySign(@Body SignInfoRequest postBean);
}
