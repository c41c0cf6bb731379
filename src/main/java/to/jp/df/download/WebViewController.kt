/*
 * Sets up a WebView: settings, two JavaScript bridges (JsBridge, attached in load, and
 * CpWebBridge, added as a JavaScript interface), a chrome client and a WebViewClient, then loads
 * the URL. Page and bridge events reach a SnowListener. Loading calls start(), and a finished page
 * calls stop() or, if an error was seen, clearSnow(). The bridges' offset, scale, gravity, delay
 * and tint calls map onto the listener's setters. Bridge callbacks reach this controller only
 * after load has run setupClients. release drops the listener and detaches JsBridge. The remaining
 * methods build script strings and run them with evaluateJavascript, or with loadUrl below KitKat.
 */
package to.jp.df.download

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.webkit.JsResult
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import com.daltedex.business.bbase

/**
 * Sets up a WebView with its JavaScript bridge and clients, and forwards page and bridge events to a listener.
 */
class WebViewController(private var activity: Activity, private var webView: WebView, sourceId: Int) : WebBridgeListener, SizeListener {

    /**
     * Attached to the activity and WebView in load and detached in release; like jsInterface, it
     * reports back through this controller's overrides once setupClients registers it.
     */
    private val bridge = JsBridge(sourceId)
    private val jsInterface = CpWebBridge(activity, webView, sourceId)
    /**
     * Set by either onReceivedError overload and cleared only by reload, so an error seen during
     * load carries over to every later page finish until reload is called.
     */
    private var hasError = false
    /**
     * Recomputed on each login callback: true only when the result equals the decoded constant,
     * false for any other result.
     */
    var ready = false
    var listener: SnowListener? = null  // cleared by release()

    @SuppressLint("JavascriptInterface", "SetJavaScriptEnabled", "AddJavascriptInterface")
    fun load(url: String) {
        WebCacheConfigurator.configure(webView)

        webView.settings?.setSupportZoom(false)
        webView.settings?.displayZoomControls = false
        webView.settings?.useWideViewPort = false
        webView.settings?.javaScriptEnabled = true
        webView.settings?.cacheMode = WebSettings.LOAD_NO_CACHE
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote debugging of page contents is enabled only when the app is built with the
            // debuggable flag.
            WebView.setWebContentsDebuggingEnabled(
                (activity.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
            )
        }

        webView.settings?.javaScriptCanOpenWindowsAutomatically = true

        bridge.attach(activity, webView)

        jsInterface.setLoginCallback { result ->
            ready = result == StringDecoder.decode("")
        }

        // While the page reports loading, the listener is paused; when it reports not loading, it
        // is resumed.
        jsInterface.setLoadingCallback { loading ->
            listener?.setPaused(loading)
        }

        webView.addJavascriptInterface(
            jsInterface,
            StringDecoder.decode("")
        )

        bbase.fft().fff(webView)

        // This local hides the bridge field for the rest of load; ffe may return null, and then
        // setActivity is skipped.
        val bridge = bbase.fft().ffe(webView)
        bridge?.setActivity(activity)

        webView.settings?.textZoom = 100

        setupClients()

        // start() runs before loadUrl so the listener is active during loading; onPageFinished
        // later stops or clears it.
        listener?.start()
        webView.loadUrl(url)
        webView.requestFocus()
    }

    fun reload() {
        hasError = false
        webView.reload()
        webView.requestFocus()
    }

    private fun setupClients() {
        webView.webChromeClient = AlertChromeClient()
        webView.webViewClient = object : WebViewClient() {

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // URLs with the decoded prefix are handed to another app; all others load in this
                // same WebView. Both branches return true, so the WebView never follows a link by
                // itself.
                return if (url.startsWith(StringDecoder.decode(""))) {
                    openExternalUrl(url)
                } else {
                    view.loadUrl(url)
                    true
                }
            }

            // This overload and the older one below both mark the error, so errors are caught on
            // both newer and older API levels.
            override fun onReceivedError(view: WebView, request: android.webkit.WebResourceRequest, error: android.webkit.WebResourceError) {
                super.onReceivedError(view, request, error)
                hasError = true
            }

            override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
                super.onReceivedError(view, errorCode, description, failingUrl)
                hasError = true
            }

            // Example: a page that raised an error then finishes calls clearSnow; a clean load
            // calls stop.
            override fun onPageFinished(view: WebView, url: String) {
                if (hasError) {
                    listener?.clearSnow()
                } else {
                    listener?.stop()
                }
            }
        }

        bridge.setListener(this)
        jsInterface.setListener(this)
    }

    /**
     * If no activity can handle the intent, the exception is printed and true is still returned,
     * so the URL is not loaded in the WebView either.
     */
    private fun openExternalUrl(url: String): Boolean {
        val intent = Intent(StringDecoder.decode(""))
        intent.data = Uri.parse(url)
        try {
            activity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
        return true
    }

    fun release() {
        // Cleared first so that no listener calls are made after release, even if page or bridge
        // events still arrive.
        listener = null
        bridge.detach()
    }

    // Bridge callbacks forwarded to the listener

    override fun setOffset(x: Int, y: Int) {
        // Bridge values pass through unchanged: offset becomes range, scale becomes size, gravity
        // becomes position, delay becomes snow count and tint becomes speed.
        listener?.setRange(x, y)
    }

    override fun setScale(x: Int, y: Int) {
        listener?.setSize(x, y)
    }

    override fun setGravity(x: Int, y: Int) {
        listener?.setPosition(x, y)
    }

    override fun setDelay(limit: Int) {
        listener?.setSnowCount(limit)
    }

    override fun setTint(opacity: Int) {
        listener?.setSpeed(opacity)
    }

    // No-op callbacks for evaluateJavascript results

    object StringValueCallback : ValueCallback<String> {
        /**
         * The script result is discarded here, as in each callback object below.
         */
        private fun onResult(value: String?) {}

        override fun onReceiveValue(value: String?) = onResult(value)
    }

    object BoolValueCallback : ValueCallback<String> {
        private fun onResult(value: String?) {}

        override fun onReceiveValue(value: String?) = onResult(value)
    }

    object PairValueCallback : ValueCallback<String> {
        private fun onResult(value: String?) {}

        override fun onReceiveValue(value: String?) = onResult(value)
    }

    object BoolIntValueCallback : ValueCallback<String> {
        private fun onResult(value: String?) {}

        override fun onReceiveValue(value: String?) = onResult(value)
    }

    object EmptyValueCallback : ValueCallback<String> {
        private fun onResult(value: String?) {}

        override fun onReceiveValue(value: String?) = onResult(value)
    }

    object StateValueCallback : ValueCallback<String> {
        private fun onResult(value: String?) {}

        override fun onReceiveValue(value: String?) = onResult(value)
    }

    object BoolIntArgCallback : ValueCallback<String> {
        private fun onResult(value: String?) {}

        override fun onReceiveValue(value: String?) = onResult(value)
    }

    class AlertChromeClient : WebChromeClient() {

        /**
         * Defers to the default alert handling.
         */
        override fun onJsAlert(view: WebView, url: String, message: String, result: JsResult): Boolean {
            return super.onJsAlert(view, url, message, result)
        }
    }

    fun evaluateScript(js: String?) {
        // A null or empty script is ignored; otherwise it is wrapped between two decoded strings
        // before running.
        if (TextUtils.isEmpty(js)) {
            return
        }
        try {
            // evaluateJavascript needs API 19 (KitKat); older devices run the same text through
            // loadUrl. Any exception is printed and swallowed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                webView.evaluateJavascript(StringDecoder.decode("") + js + StringDecoder.decode(""), StringValueCallback)
            } else {
                webView.loadUrl(StringDecoder.decode("") + js + StringDecoder.decode(""))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun clearJsState() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Runs a fixed decoded script with no arguments.
                webView.evaluateJavascript(StringDecoder.decode(""), EmptyValueCallback)
            } else {
                webView.loadUrl(StringDecoder.decode(""))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun pushFlagToJs() {
        // The login state is read at call time; string concatenation turns it into "true" or
        // "false" in the script.
        val flag = UserSession.INSTANCE.isLoggedIn
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                webView.evaluateJavascript(StringDecoder.decode("") + flag + StringDecoder.decode(""), StateValueCallback)
            } else {
                webView.loadUrl(StringDecoder.decode("") + flag + StringDecoder.decode(""))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun setJsFlag(flag: Boolean) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                webView.evaluateJavascript(StringDecoder.decode("") + flag + StringDecoder.decode(""), BoolValueCallback)
            } else {
                webView.loadUrl(StringDecoder.decode("") + flag + StringDecoder.decode(""))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun sendBoolAndInt(enabled: Boolean, value: Int) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Example: enabled=true and value=5 give prefix + "true" + separator + "5" +
                // suffix.
                webView.evaluateJavascript(StringDecoder.decode("") + enabled + StringDecoder.decode("") + value + StringDecoder.decode(""), BoolIntArgCallback)
            } else {
                webView.loadUrl(StringDecoder.decode("") + enabled + StringDecoder.decode("") + value + StringDecoder.decode(""))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun notifyBoolAndInt(enabled: Boolean, value: Int) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Builds the same shape of script as sendBoolAndInt but reports its result to
                // BoolIntValueCallback.
                webView.evaluateJavascript(StringDecoder.decode("") + enabled + StringDecoder.decode("") + value + StringDecoder.decode(""), BoolIntValueCallback)
            } else {
                webView.loadUrl(StringDecoder.decode("") + enabled + StringDecoder.decode("") + value + StringDecoder.decode(""))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun callFunctionBoolInt(enabled: Boolean, value: Int) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // A literal comma and closing parenthesis follow the arguments; true and 5 give
                // prefix + "true,5)".
                webView.evaluateJavascript(
                    StringDecoder.decode("") + enabled + "," + value + ")",
                    PairValueCallback
                )
            } else {
                webView.loadUrl(
                    StringDecoder.decode("") + enabled + "," + value + ")"
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
