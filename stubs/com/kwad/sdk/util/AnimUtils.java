// Stand-in for the Kuaishou ad SDK's AnimUtils (not in the first commit): called members only.
package com.kwad.sdk.util;

public class AnimUtils {
    public AnimUtils() {
    }
    public static android.animation.ValueAnimator animateTranslationY(android.webkit.WebView webView, int value, int value2) {
        return null;
    }
    public static android.animation.ValueAnimator createTranslationAnimator(android.view.View view, int value, int value2) {
        return null;
    }
}
