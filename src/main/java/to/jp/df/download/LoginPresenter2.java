package to.jp.df.download;

import android.app.Activity;
import android.content.Intent;

import feka.game.coins.login.model.bean.LoginPlatUserInfo;

/**
 * 平台登录代理
 * 保存登录时的 Activity 与回调，登出时释放并取消订阅
 */
public final class LoginPresenter2 implements PlatformLoginDelegate {

    private static final String LOG_TAG = StringDecoder.decode("");

    public static final Companion Companion = new Companion(null);

    /**
     * 是否空闲
     */
    private boolean idle = true;

    /**
     * 当前订阅
     */
    private Disposable disposable;

    /**
     * 登录回调
     */
    private LoginCallback<LoginPlatUserInfo> callback;

    /**
     * 持有 Activity
     */
    private Activity activity;

    @Override
    public void login(Activity activity, LoginCallback<LoginPlatUserInfo> callback) {

        Checks.checkNotNullParameter(activity, StringDecoder.decode(""));
        Checks.checkNotNullParameter(callback, StringDecoder.decode(""));
        this.callback = callback;
        this.activity = activity;
        this.idle = false;

    }

    @Override
    public void logout() {
        this.activity = null;
        this.callback = null;
        this.idle = true;
        if (disposable != null) {
            disposable.dispose();
        }
        this.disposable = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {

    }

    public static final class Companion {
        private Companion() {}

        public Companion(ConstructorMarker marker) {
            this();
        }
    }
}
