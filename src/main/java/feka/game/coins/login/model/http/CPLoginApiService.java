/*
 * Declares the Retrofit endpoints for logging in, logging out and fetching the current user; each
 * call returns an RxJava Observable that emits the server's wrapped LoginResult response.
 */
package feka.game.coins.login.model.http;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

import to.jp.df.download.ApiResponse;
import to.jp.df.download.LoginRequest;
import to.jp.df.download.LoginResult;

public interface CPLoginApiService {

    @POST("i/auth/logout/v3")
    Observable<ApiResponse<LoginResult>> logoutToServer();

    @GET("i/auth/userinfo/v3")
    Observable<ApiResponse<LoginResult>> queryUserInfo();

    @POST("i/auth/login/v3")
    Observable<ApiResponse<LoginResult>> loginToServer(@Body LoginRequest request);


}
