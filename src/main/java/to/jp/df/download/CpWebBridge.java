/*
 * Turns calls made by page JavaScript in a WebView into native actions on the hosting Activity:
 * finishing it, opening the login screen, passing loading state to a host callback, sending A/B
 * test events and opening a chip popup. Work that touches the WebView or starts UI is posted to
 * the main looper, because JavaScript interface methods are invoked off the UI thread. The host
 * sets the optional callbacks before the page calls in. getUserInfo answers later by loading text
 * back into the same WebView, while isLogin, getABTestGroup and callAppUserInfo return their
 * answer directly.
 */
package to.jp.df.download;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.daltedex.business.bbase;
import com.google.gson.Gson;

import feka.game.coins.game.model.ChipInfo;
import feka.game.coins.game.model.ClaimChipData;
import feka.game.coins.login.model.bean.LoginCPSourceParam;
import feka.game.coins.web.helper.CPJSUserInfo;

import app.components.CPLoginActivity;
import app.ui.ChipPopAct;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * CP WebView JavaScript 桥接器
 * 负责处理 WebView 与原生 Android 之间的通信
 *
 * 支持的 JavaScript 接口方法：
 * - login(route): 跳转到登录页面
 * - isLogin(): 检查用户是否已登录
 * - showLoading(show): 显示/隐藏加载动画
 * - exit(): 关闭当前 Activity
 * - triggerABTest(event): 触发 A/B 测试事件
 * - getABTestGroup(key, default): 获取 A/B 测试分组
 * - claimFragment(json): 显示 ClaimDialog 弹窗
 * - getUserInfo(callback): 获取用户信息
 */
public final class CpWebBridge {

    public static final String TAG = StringDecoder.decode("");
    public static final String NAME = StringDecoder.decode("");

    public static final Companion COMPANION = new Companion(null);

    private final WebView webView;
    private final Activity activity;
    private final int sourceId;
    /**
     * Called with the route just before the login screen opens; may stay null.
     */
    private Function1<? super String, Unit> loginCallback;
    /**
     * Called with the flag from showLoading; when null, showLoading does nothing.
     */
    private Function1<? super Boolean, Unit> loadingCallback;
    private WebBridgeListener listener;

    /**
     * 构造函数
     * @param activity 当前 Activity
     * @param webView WebView 实例
     */
    public CpWebBridge(Activity activity, WebView webView, int sourceId) {
        // A null activity or WebView is rejected here, so the JavaScript methods use both without
        // checks.
        Checks.checkParameterNotNull(activity, StringDecoder.decode(""));
        Checks.checkParameterNotNull(webView, StringDecoder.decode(""));
        this.activity = activity;
        this.webView = webView;
        this.sourceId = sourceId;
    }

    /**
     * 设置登录页面回调
     */
    public final void setLoginCallback(Function1<? super String, Unit> callback) {
        this.loginCallback = callback;
    }

    /**
     * 设置加载页面显示/隐藏回调
     */
    public final void setLoadingCallback(Function1<? super Boolean, Unit> callback) {
        this.loadingCallback = callback;
    }

    /**
     * 设置 WebView 事件监听器
     */
    public final void setListener(WebBridgeListener listener) {
        this.listener = listener;
    }

    /**
     * 关闭当前 Activity
     */
    @JavascriptInterface
    public final void exit() {
        activity.finish();
    }

    /**
     * 检查用户是否已登录
     * @return 是否已登录
     */
    @JavascriptInterface
    public final boolean isLogin() {
        return UserSession.INSTANCE.isLoggedIn();
    }

    /**
     * 跳转到登录页面
     * @param route 登录来源
     */
    @JavascriptInterface
    public final void login(String route) {
        // Read once into a local, so a concurrent setLoginCallback cannot change it between the
        // null check and the call; the login screen opens whether or not a callback is set.
        Function1<? super String, Unit> callback = loginCallback;
        if (callback != null) {
            callback.invoke(route);
        }
        CPLoginActivity.Companion.start(activity, new LoginCPSourceParam(route, null, 2, null));
    }

    /**
     * 跳转到登录页面
     * @param route 登录来源
     */
    @JavascriptInterface
    public final void callLogin(String route) {
        // Same steps as login, exposed under a second JavaScript name.
        Function1<? super String, Unit> callback = loginCallback;
        if (callback != null) {
            callback.invoke(route);
        }
        CPLoginActivity.Companion.start(activity, new LoginCPSourceParam(route, null, 2, null));
    }

    /**
     * 显示/隐藏加载动画
     * @param show true: 显示, false: 隐藏
     */
    @JavascriptInterface
    public final void showLoading(boolean show) {
        Function1<? super Boolean, Unit> callback = loadingCallback;
        if (callback != null) {
            callback.invoke(show);
        }
    }

    /**
     * 获取用户信息并通过回调返回
     * @param callbackId JavaScript 回调函数 ID
     */
    @JavascriptInterface
    public final void getUserInfo(final String callbackId) {
        // Returns at once; the page gets its answer only when the posted task runs.
        Checks.checkParameterNotNull(callbackId, StringDecoder.decode(""));

        // WebView.loadUrl has to run on the UI thread, so the whole lookup is posted to the main
        // looper.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject userInfo = new JSONObject();
                    Application app = bbase.ffc();
                    Checks.checkValueNotNull(app, StringDecoder.decode(""));
                    // Flag 0 requests no extra package details; only versionName is read from the
                    // result.
                    PackageInfo packageInfo = app.getPackageManager()
                            .getPackageInfo(app.getPackageName(), 0);

                    String versionName = packageInfo.versionName;
                    userInfo.put(StringDecoder.decode(""), bbase.fen());
                    userInfo.put(StringDecoder.decode(""), ServerUrls.INSTANCE.getHost());
                    userInfo.put(StringDecoder.decode(""), versionName);
                    // The last entry is true when the remote config is not in its default state.
                    userInfo.put(StringDecoder.decode(""), !RemoteConfig.instance.isDefault());

                    String js = String.format(StringDecoder.decode(""), callbackId, userInfo.toString());
                    Checks.checkValueNotNull(js, StringDecoder.decode(""));
                    // Loading the formatted text into the same WebView is how the answer reaches
                    // the page; nothing is returned to the caller.
                    webView.loadUrl(js);
                } catch (Throwable thrown) {
                    // Any failure, such as the package lookup throwing, is rethrown on the main
                    // thread before loadUrl, so the page's callback is never called.
                    throw rethrow(thrown);
                }
            }

            // 原样重新抛出受检异常，不做包装
            private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                // The unchecked cast to the inferred type parameter lets a checked exception
                // escape without a throws clause; the RuntimeException return type only lets the
                // caller write throw.
                throw (T) thrown;
            }
        });
    }

    @JavascriptInterface
    public final void claimFragment(final String clickId) {
        // Despite its name, clickId is parsed as ClaimChipData JSON; parsing and the launch both
        // run on the main thread.
        Checks.checkParameterNotNull(clickId, StringDecoder.decode(""));

        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ClaimChipData data = GsonUtils.fromJson(clickId, ClaimChipData.class);
                ArrayList<ChipInfo> changes = data != null ? data.getChanges() : null;
                // The popup opens only when parsing succeeds and changes has at least one entry;
                // null data, a null list or an empty list do nothing.
                if ((changes != null ? changes.size() : 0) > 0) {
                    ChipPopAct.Launcher.start(activity, data);
                }
            }
        });
    }

    @JavascriptInterface
    public final void scratchCardPageShow() {
    }

    @JavascriptInterface
    public final void onCardScratch(int position) {
    }

    @JavascriptInterface
    public final void callAppTargetPage(String target, String bizType, String params) {
    }

    @JavascriptInterface
    public final void callSetContinueCheckInDays(int days) {
    }

    @JavascriptInterface
    public final void triggerABTest(String A_TEST) {
        // A null event name is dropped rather than passed on.
        if (A_TEST != null) {
            bbase.fef().fff(A_TEST);
        }
    }

    @JavascriptInterface
    public final String getABTestGroup(String A_TEST, String s) {
        // A null key becomes an empty string and a null default is replaced with a fixed fallback
        // before the group lookup.
        String key = A_TEST != null ? A_TEST : "";
        String result = bbase.fef().fff(key,
                s != null ? s : StringDecoder.decode(""));
        return result;
    }

    @JavascriptInterface
    public final String callAppUserInfo() {
        String fen = bbase.fen();
        // A null value from bbase.fen() is sent as an empty string; the third CPJSUserInfo
        // argument is always false here.
        String cookies = fen != null ? fen : "";
        CPJSUserInfo userInfo = new CPJSUserInfo(cookies, TimeFormatter.formatWithOffset(), false);

        Gson gson = new Gson();
        // Returned directly as JSON text, unlike getUserInfo, which answers through the WebView.
        String json = gson.toJson(userInfo);
        Checks.checkValueNotNull(json, StringDecoder.decode(""));
        return json;
    }

    /**
     * Has no members; the public constructor takes a marker only so it can call the private one.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(ConstructorMarker marker) {
            this();
        }
    }
}
