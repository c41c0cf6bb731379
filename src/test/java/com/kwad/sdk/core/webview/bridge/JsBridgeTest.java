package com.kwad.sdk.core.webview.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import com.kwad.sdk.core.JsonSerializable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JsBridgeTest {

    // The bridge's JSON keys are hidden strings (blank here), so one value names the method, its params and
    // the JS callback at once.
    @Test
    public void callIsDispatchedToItsHandlerAndAnsweredToTheCallback() throws Exception {
        WebView webView = new WebView(RuntimeEnvironment.getApplication());
        JsBridge bridge = new JsBridge(webView);
        List<String> received = new ArrayList<>();
        bridge.registerHandler(new CardSizeHandler(received));

        bridge.callAdBridge(new JSONObject().put("", "cardSize").toString());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, received.size());
        assertEquals("cardSize", received.get(0));
        assertTrue(shadowOf(webView).getLastEvaluatedJavascript().startsWith("cardSize"));
    }

    @Test
    public void unknownMethodGoesToTheDefaultHandlerWhichAnswersAnError() throws Exception {
        WebView webView = new WebView(RuntimeEnvironment.getApplication());
        JsBridge bridge = new JsBridge(webView);

        bridge.callAdBridge(new JSONObject().put("", "nobody").toString());
        shadowOf(Looper.getMainLooper()).idle();

        String js = shadowOf(webView).getLastEvaluatedJavascript();
        assertTrue(js.startsWith("nobody"));
        assertTrue(js.contains("-1"));
    }

    @Test
    public void aDestroyedBridgeDestroysItsHandlersAndAnswersThePageNoMore() throws Exception {
        WebView webView = new WebView(RuntimeEnvironment.getApplication());
        JsBridge bridge = new JsBridge(webView);
        List<String> heard = new ArrayList<>();
        bridge.registerHandler(new CardSizeHandler(heard));

        bridge.destroy();
        bridge.callAdBridge(new JSONObject().put("", "cardSize").toString());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("destroyed", "cardSize"), heard);
        assertNull(shadowOf(webView).getLastEvaluatedJavascript());
    }

    /** The page's "cardSize" method: notes the params of each call and its own destroy, and answers each call. */
    private static final class CardSizeHandler implements BridgeHandler {
        private final List<String> heard;

        CardSizeHandler(List<String> heard) {
            this.heard = heard;
        }

        @Override
        public String getName() {
            return "cardSize";
        }

        @Override
        public void handle(String params, BridgeCallback callback) {
            heard.add(params);
            callback.onSuccess((JsonSerializable) () -> new JSONObject());
        }

        @Override
        public void destroy() {
            heard.add("destroyed");
        }
    }
}
