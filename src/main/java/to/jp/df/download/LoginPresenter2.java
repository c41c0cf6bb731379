/*
 * Runs the Google sign-in flow for one activity at a time. login stores the activity and callback,
 * marks the delegate busy and starts the sign-in intent. onActivityResult then turns the answer
 * into a LoginPlatUserInfo on success, or a failure, on the stored callback. logout clears the
 * stored references, marks the delegate idle again and disposes any subscription. A result that
 * arrives after logout is dropped, because the callback is null by then.
 */
package to.jp.df.download;

import io.reactivex.disposables.Disposable;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import feka.game.coins.login.model.bean.LoginPlatUserInfo;
import feka.game.coins.login.model.bean.LoginPlatform;

/**
 * 平台登录代理
 * 保存登录时的 Activity 与回调，登出时释放并取消订阅
 */
public final class LoginPresenter2 implements PlatformLoginDelegate {

    private static final String LOG_TAG = StringDecoder.decode("");

    /** Request code of the platform's sign-in page. */
    private static final int RC_SIGN_IN = 9001;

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
        // The callback must be stored before the intent starts, because onActivityResult reads
        // this.callback to deliver the answer.
        this.callback = callback;
        this.activity = activity;
        this.idle = false;
        // the platform's sign-in page answers in onActivityResult
        activity.startActivityForResult(GoogleSignIn.getSignInIntent(activity), RC_SIGN_IN);
    }

    @Override
    public void logout() {
        // Clearing the activity and callback releases them and makes any later onActivityResult
        // return early.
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
        // The field is copied into a local once, so the null check and the calls below use the
        // same callback.
        LoginCallback<LoginPlatUserInfo> callback = this.callback;
        // Results with other request codes, or results arriving with no pending login, are
        // ignored.
        if (requestCode != RC_SIGN_IN || callback == null) {
            return;
        }
        // Any result code other than RESULT_OK yields no account, so cancellation is reported as a
        // failure.
        GoogleSignInAccount account = resultCode == Activity.RESULT_OK ? GoogleSignIn.getSignedInAccountFromIntent(data) : null;
        if (account != null) {
            callback.onSuccess(LoginPlatform.GOOGLE, new LoginPlatUserInfo(LoginPlatform.GOOGLE.getPlatformName(),
                    account.getId(), account.getIdToken(), account.getDisplayName(), null, account.getEmail()));
        } else {
            // The failure carries only the platform name and login type -1, with no user ID.
            callback.onFailure(LoginPlatform.GOOGLE, new SocialAccountInfo(LoginPlatform.GOOGLE.getPlatformName(), -1));
        }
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
