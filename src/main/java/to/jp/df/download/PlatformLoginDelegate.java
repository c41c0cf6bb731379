/*
 * Contract for one login platform: login starts sign-in from an activity and reports through the
 * callback, while the other methods forward activity results and lifecycle events.
 */
package to.jp.df.download;

import android.app.Activity;
import android.content.Intent;

import feka.game.coins.login.model.bean.LoginPlatUserInfo;

public interface PlatformLoginDelegate {
    void login(Activity activity, LoginCallback<LoginPlatUserInfo> loginCallback);
    void logout();
    void onActivityResult(int requestCode, int resultCode, Intent intent);
    void onDestroy();
    void onPause();
}
