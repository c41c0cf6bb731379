/*
 * Wraps the login HTTP API. The static block builds one CPLoginApiService from RetrofitFactory,
 * using the URL from ServerUrls. login and logout call that service and pass each response through
 * an ApiResponseMapper that yields LoginResult. The service is created once, when the class loads,
 * and is shared by every call.
 */
package to.jp.df.download;

import io.reactivex.Observable;

import feka.game.coins.login.model.http.CPLoginApiService;

/**
 * 登录数据仓库
 *
 * 封装登录相关的网络请求，从 Retrofit 获取 API 服务实例。
 *
 * ## 核心功能
 *
 * | 方法 | 说明 |
 * |------|------|
 * | login | 登录（提交账号类型和token） |
 * | logout | 登出 |
 */
public final class LoginRepository {

    /** 单例实例 */
    public static final LoginRepository INSTANCE;

    /** Retrofit 创建的 API 服务 */
    private static final CPLoginApiService apiService;

    private LoginRepository() {
    }

    public final Observable<LoginResult> login(String accountType, String token) {
        Checks.checkNotNullParameter(accountType, StringDecoder.decode(""));
        Checks.checkNotNullParameter(token, StringDecoder.decode(""));
        // The account type and token are wrapped in a LoginRequest, which is serialized with the
        // keys account_type and account_token.
        return this.apiService.loginToServer(new LoginRequest(accountType, token)).compose(new ApiResponseMapper<LoginResult>(StringDecoder.decode("")));
    }

    public final Observable<LoginResult> logout() {
        return this.apiService.logoutToServer().compose(new ApiResponseMapper<LoginResult>(StringDecoder.decode("")));
    }

    static {
        LoginRepository instance = new LoginRepository();
        INSTANCE = instance;
        // This runs during class loading, so an exception here surfaces as
        // ExceptionInInitializerError on first use of LoginRepository.
        Object service = RetrofitFactory.INSTANCE.createRetrofit(ServerUrls.INSTANCE.getUrl()).create(CPLoginApiService.class);
        Checks.checkNotNullExpressionValue(service, StringDecoder.decode(""));
        apiService = (CPLoginApiService)service;
    }
}
