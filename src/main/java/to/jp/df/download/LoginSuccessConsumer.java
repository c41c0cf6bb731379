/*
 * Turns a login response into the callback's user and code pair. A response with a null or empty
 * auth token, or a non-zero error code, is a failure and yields a null user with that error code.
 * Otherwise a LoginUserInfo is assembled from the server result and the platform-side user info
 * given to the constructor.
 */
package to.jp.df.download;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function2;

import android.text.TextUtils;

import feka.game.coins.login.model.bean.LoginPlatUserInfo;
import feka.game.coins.login.model.bean.LoginUserInfo;

final class LoginSuccessConsumer<T> implements Consumer<LoginResult> {
    final Function2 callback;
    final LoginPlatUserInfo platUserInfo;

    LoginSuccessConsumer(LoginPlatUserInfo loginPlatUserInfo, Function2 callback) {
        this.platUserInfo = loginPlatUserInfo;
        this.callback = callback;
    }

    @Override
    public final void accept(LoginResult loginResult) {
        // Either condition alone fails: a token with code 5 gives null and 5, and code 0 with an
        // empty token gives null and 0, so callers cannot rely on the code alone to spot failure.
        if (TextUtils.isEmpty(loginResult.getAuthToken()) || loginResult.getErrorCode() != 0) {
            LogUtil.logDebug(Endecoder.decode(""), Endecoder.decode("") + loginResult);
            this.callback.invoke(null, Integer.valueOf(loginResult.getErrorCode()));
            return;
        }
        LoginUserInfo loginUserInfo = new LoginUserInfo("", "", "", "", null, null, 0, null, 240, null);
        String platform = this.platUserInfo.getPlatform();
        // A null platform or third-party token falls back to an empty string; nickname, avatar and
        // email are passed through unchanged, null included.
        if (platform == null) {
            platform = "";
        }
        loginUserInfo.setPlatform(platform);
        loginUserInfo.setUserToken(loginResult.getAuthToken());
        loginUserInfo.setUserId(loginResult.getUserId());
        loginUserInfo.setLoginType(loginResult.getLoginType());
        loginUserInfo.setUserNickName(this.platUserInfo.getUserNickName());
        loginUserInfo.setUserHeadImg(this.platUserInfo.getUserHeadImg());
        String trdToken = this.platUserInfo.getTrdToken();
        if (trdToken == null) {
            trdToken = "";
        }
        loginUserInfo.setTrdToken(trdToken);
        loginUserInfo.setUserEmail(this.platUserInfo.getUserEmail());
        LogUtil.logDebug(Endecoder.decode(""), Endecoder.decode("") + loginResult.getAuthToken());
        // Reached only with code 0, so the callback receives the assembled user and 0.
        this.callback.invoke(loginUserInfo, Integer.valueOf(loginResult.getErrorCode()));
    }
}
