package to.jp.df.download;

import android.text.TextUtils;

import feka.game.coins.login.model.bean.LoginPlatUserInfo;
import feka.game.coins.login.model.bean.LoginUserInfo;

final class LoginSuccessConsumer<T> implements ResultConsumer<LoginResult> {
    final Invokable2 callback;
    final LoginPlatUserInfo platUserInfo;

    LoginSuccessConsumer(LoginPlatUserInfo loginPlatUserInfo, Invokable2 callback) {
        this.platUserInfo = loginPlatUserInfo;
        this.callback = callback;
    }

    @Override
    public final void accept(LoginResult loginResult) {
        if (TextUtils.isEmpty(loginResult.getToken()) || loginResult.getCode() != 0) {
            LogUtil.logDebug(Endecoder.decode(""), Endecoder.decode("") + loginResult);
            this.callback.invoke(null, Integer.valueOf(loginResult.getCode()));
            return;
        }
        LoginUserInfo loginUserInfo = new LoginUserInfo("", "", "", "", null, null, 0, null, 240, null);
        String platform = this.platUserInfo.getPlatform();
        if (platform == null) {
            platform = "";
        }
        loginUserInfo.setPlatform(platform);
        loginUserInfo.setUserToken(loginResult.getToken());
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
        LogUtil.logDebug(Endecoder.decode(""), Endecoder.decode("") + loginResult.getToken());
        this.callback.invoke(loginUserInfo, Integer.valueOf(loginResult.getCode()));
    }
}
