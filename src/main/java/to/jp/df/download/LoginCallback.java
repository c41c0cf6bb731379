/*
 * Generic login result callback: onSuccess receives the platform and a T result, and onFailure
 * receives the platform and a SocialAccountInfo.
 */
package to.jp.df.download;

import feka.game.coins.login.model.bean.LoginPlatform;

public interface LoginCallback<T> {
    void onFailure(LoginPlatform loginPlatform, SocialAccountInfo socialAccountInfo);
    void onSuccess(LoginPlatform loginPlatform, T platform);
}
