// Stand-in for the Kuaishou ad SDK's ViewAnimUtils (not in the first commit): called members only.
package com.kwad.sdk.util;

public class ViewAnimUtils {
    public ViewAnimUtils() {
    }
    public static android.animation.ValueAnimator createTranslationYAnimator(android.webkit.WebView webView, int value, int value2) {
        return null;
    }
}
