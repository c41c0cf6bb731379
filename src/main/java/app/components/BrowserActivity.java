/*
 * Shows an ad's web page inside a full-screen activity. A caller builds the launch intent with
 * createIntent, which puts the ad info and url in extras and keeps optional preloaded HTML in a
 * static field. onCreate reads these back and finishes at once if either extra is missing. It then
 * builds a WebAdController, wires a chain of bridges into a JavaScript interface, and loads either
 * the kept HTML (with the url as base) or the url itself. Lifecycle calls are passed on to the
 * controller, and the WebListener callbacks drive the progress bar, retry button and title.
 */
package app.components;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.daltedex.ads.naga.R;
import com.daltedex.ads.naga.core.ActionDispatcher;
import com.daltedex.ads.naga.core.AdInfo;
import com.daltedex.ads.naga.core.AdUtils;
import com.daltedex.ads.naga.core.BackClickListener;
import com.daltedex.ads.naga.core.BaseActivity;
import com.daltedex.ads.naga.core.ClickListenerWrapper;
import com.daltedex.ads.naga.core.JsAdBridge;
import com.daltedex.ads.naga.core.JsBridge2;
import com.daltedex.ads.naga.core.ReloadClickListener;
import com.daltedex.ads.naga.core.WebAdController;
import com.daltedex.ads.naga.core.WebViewBridge;

import to.jp.df.download.StringDecoder;

public class BrowserActivity extends BaseActivity implements WebAdController.WebListener {

    // HTML loaded instead of the url when set; handed over by createIntent()
    @Nullable
    public static String pendingHtml;
    /**
     * Stays null until onCreate gets past both extra checks and builds the controller; every
     * lifecycle override checks for null because onCreate can finish early.
     */
    public WebAdController webView;
    public AdInfo adInfo;
    public String url;
    public TextView titleView;
    public ProgressBar progressBar;
    public Button retryButton;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both extras are read with decoded keys that must match the keys createIntent writes, or
        // the activity closes immediately.
        adInfo = getIntent().getParcelableExtra(StringDecoder.decode(""));
        url = getIntent().getStringExtra(StringDecoder.decode(""));
        // A missing ad or an empty url ends the activity before any layout is set, so the views
        // and webView all stay null.
        if (adInfo == null) {
            finish();
            return;
        }
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }

        setContentView(R.layout.__naga__activity_browser);
        progressBar = findViewById(R.id.progress_bar);
        View backBtn = findViewById(R.id.backBtn);
        backBtn.setOnClickListener(new BackClickListener(this));
        View closeBtn = findViewById(R.id.closeBtn);
        closeBtn.setOnClickListener(new ClickListenerWrapper(this));
        titleView = findViewById(R.id.titleTv);
        ViewGroup container = findViewById(R.id.web_container);

        // If construction fails, the error is logged and the activity closes with webView still
        // null; back, retry and the lifecycle methods rely on that null.
        try {
            webView = new WebAdController(this, adInfo, null);
        } catch (Exception e) {
            e.printStackTrace();
            finish();
            return;
        }

        container.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The listener and the original url are set before anything is loaded, so onPageStarted
        // and the other callbacks already report to this activity for the first page.
        webView.setWebListener(this);
        webView.setOriginalUrl(url);
        webView.initialize();
        retryButton = findViewById(R.id.retryBtn);
        retryButton.setOnClickListener(new ReloadClickListener(this));
        // The bridges nest: WebViewBridge wraps the controller, JsAdBridge takes that wrapper,
        // ActionDispatcher joins the controller with JsAdBridge, and JsBridge2 is the object page
        // script sees under the decoded interface name.
        WebViewBridge proxy = new WebViewBridge(webView);
        JsAdBridge jsAdBridge = new JsAdBridge(this, proxy);
        ActionDispatcher actionDispatcher = new ActionDispatcher(webView, jsAdBridge);
        JsBridge2 jsBridge = new JsBridge2(this, adInfo, actionDispatcher);
        webView.addJavascriptInterface(jsBridge, StringDecoder.decode(""));
        // Preloaded HTML wins over a fresh fetch, while the url still serves as the base, so
        // relative links in that HTML resolve against it.
        if (!TextUtils.isEmpty(pendingHtml)) {
            webView.loadDataWithBaseURL(url, pendingHtml, StringDecoder.decode(""), StringDecoder.decode(""), null);
        } else {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first walks the page history and only leaves the activity when there is no earlier
        // page.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (webView != null) {
            webView.onActivityStart();
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        if (webView != null) {
            webView.onActivityRestart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (webView != null) {
            webView.onActivityStop();
            webView.afterActivityStop();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (webView != null) {
            // The view is paused, but resumeTimers() keeps JavaScript timers running; in WebView
            // these timers are shared by every WebView in the process.
            webView.onPause();
            webView.resumeTimers();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
            // Each resume posts a decoded message to the page through a new WebViewBridge before
            // afterActivityResume runs.
            WebViewBridge bridge = new WebViewBridge(webView);
            bridge.postMessage(null, StringDecoder.decode(""));
            webView.afterActivityResume();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.destroy();
        }
        // Clearing the static here means HTML handed to one launch is not shown again by a later
        // launch that passed none.
        pendingHtml = null;
    }

    @Override
    public void onPageStarted(String url) {
        // A new page load hides any retry button left over from an earlier error.
        progressBar.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.GONE);
    }

    @Override
    public void onPageFinished() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onReceivedTitle(String title) {
        titleView.setText(title);
    }

    @Override
    public void onReceivedError(int errorCode, String description, String failingUrl) {
        // On a load error the spinner stops and retry is offered; a tap reaches retry() through
        // ReloadClickListener.
        retryButton.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onClickResult(boolean clicked) {
        // A click reported as handled closes the browser; false leaves the page open.
        if (clicked) {
            finish();
        }
    }

    @NonNull
    public static Intent createIntent(@NonNull Context context, @NonNull String url,
                                      @NonNull AdInfo adInfo, @Nullable String loadedPage) {
        // Only adInfo and context are checked; url is stored as given. The HTML goes into the
        // static field rather than the intent, so it is picked up by whichever BrowserActivity
        // runs onCreate next.
        AdUtils.checkNotNull(adInfo);
        AdUtils.checkNotNull((Object) context);
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtra(StringDecoder.decode(""), adInfo);
        intent.putExtra(StringDecoder.decode(""), url);
        pendingHtml = loadedPage;
        return intent;
    }

    /**
     * Reloads the current page, or closes the screen when the controller was never built.
     */
    public void retry() {
        if (webView != null) {
            webView.reload();
        } else {
            finish();
        }
    }

    public static WebAdController getWebView(BrowserActivity browserActivity) {
        return browserActivity.webView;
    }

}
