/*
 * Exchanges a platform sign-in for an app login. login checks its three arguments, logs, and calls
 * LoginRepository with the platform's auth name and the third-party token, subscribing on a new
 * thread and observing on MainThread2's scheduler. Both outcomes end in the same callback, through
 * LoginSuccessConsumer or LoginErrorConsumer.
 */
package to.jp.df.download;

import kotlin.jvm.functions.Function2;
import kotlin.Unit;

import feka.game.coins.login.model.bean.LoginPlatUserInfo;
import feka.game.coins.login.model.bean.LoginPlatform;
import feka.game.coins.login.model.bean.LoginUserInfo;

public final class PlatformLoginHelper {
    /**
     * Holds no state; its only constructors are a private one and one taking a ConstructorMarker.
     */
    public static final Companion companion = new Companion(null);
    public static final String TAG = Endecoder.decode("");

    public static final class Companion {
        private Companion() {
        }

        public Companion(ConstructorMarker marker) {
            this();
        }
    }

    public final void login(LoginPlatform platform, LoginPlatUserInfo platUserInfo, Function2<? super LoginUserInfo, ? super Integer, Unit> callback) {
        Checks.checkParameterNotNull(platform, Endecoder.decode(""));
        Checks.checkParameterNotNull(platUserInfo, Endecoder.decode(""));
        Checks.checkParameterNotNull(callback, Endecoder.decode(""));
        LogUtil.logDebug(TAG, Endecoder.decode("") + platUserInfo.getPlatform() + Endecoder.decode("") + platUserInfo.getUserNickName());
        // Results are delivered on MainThread2.scheduler(), so callback runs there rather than on
        // the network thread.
        LoginRepository.INSTANCE.login(platform.getAuthName(), platUserInfo.getTrdToken()).subscribeOn(Schedulers.newThread()).observeOn(MainThread2.scheduler()).subscribe(new LoginSuccessConsumer(platUserInfo, callback), new LoginErrorConsumer(callback));
    }
}
