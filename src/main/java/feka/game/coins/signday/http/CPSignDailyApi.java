/*
 * Declares the Retrofit endpoints for daily check-in. One POST submits a check-in and returns
 * prize info, and the other fetches the current check-in status as CPDailySignDatas; each is
 * wrapped in ApiResponse and emitted as an RxJava Observable.
 */
package feka.game.coins.signday.http;

import io.reactivex.Observable;

import feka.game.coins.signday.model.bean.CPDailySignDatas;

import retrofit2.http.Body;
import retrofit2.http.POST;

import to.jp.df.download.ApiResponse;
import to.jp.df.download.SignInfoRequest;
import to.jp.df.download.PrizeInfo3;
import to.jp.df.download.CheckinRequest;

public interface CPSignDailyApi {
    @POST("game/coinplus/walking/checkin/submit")
    Observable<ApiResponse<PrizeInfo3>> startSignCheckin(@Body CheckinRequest postBean);

    @POST("game/coinplus/walking/checkin/info")
    Observable<ApiResponse<CPDailySignDatas>> queryDailySign(@Body SignInfoRequest postBean);
}
