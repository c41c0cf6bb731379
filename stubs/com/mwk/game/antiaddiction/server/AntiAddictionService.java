// Stand-in for the anti-addiction SDK's server API (com.mwk.game.antiaddiction.server, not served): reports the
// verified user to the anti-addiction server at the base URL the app configures.
package com.mwk.game.antiaddiction.server;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import to.jp.df.download.ApiResponse2;
import to.jp.df.download.JsonPayload;

public interface AntiAddictionService {
    @POST("user")
    Call<ApiResponse2> user(@Body JsonPayload<?> payload);
}
