package to.jp.df.download;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.daltedex.business.bbase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import webview.ui.WebViewActivity;

@RunWith(RobolectricTestRunner.class)
public class UrlOpenerTest {

    @Test
    public void aWebPageKeepsEncodedCharactersAndItsFragment() {
        bbase.fft().fff("http://127.0.0.1/a%2Fb?q=x%26y%3Dz%23w&n=1#part");

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, started).setup().get();
        WebView webView = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        Uri loaded = Uri.parse(shadowOf(webView).getLastLoadedUrl());
        assertEquals("/a%2Fb", loaded.getEncodedPath());
        assertEquals("x&y=z#w", loaded.getQueryParameter("q"));
        assertEquals("1", loaded.getQueryParameter("n"));
        assertEquals("part", loaded.getFragment());
    }
}
