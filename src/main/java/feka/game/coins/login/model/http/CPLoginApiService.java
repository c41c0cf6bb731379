package feka.game.coins.login.model.http;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

import to.jp.df.download.ApiResponse;
import to.jp.df.download.LoginRequest;
import to.jp.df.download.Observable2;

public interface CPLoginApiService {

    @POST("i/auth/logout/v3")
    Observable2<ApiResponse> logoutToServer();

    @GET("i/auth/userinfo/v3")
    Observable2<ApiResponse> queryUserInfo();

    @POST("i/auth/login/v3")
    Observable2<ApiResponse> loginToServer(@Body LoginRequest request);


}
