// Stand-in for the Kuaishou ad SDK's AdTextHelper (not in the first commit): called members only.
package com.kwad.sdk.core.response.util;

public class AdTextHelper {
    public AdTextHelper() {
    }
    public static long getActionShowTime(com.kwad.sdk.core.response.model.AdTemplate adTemplate) {
        return 0L;
    }
    public static String getActionText(com.kwad.sdk.core.response.model.AdTemplate adTemplate) {
        return null;
    }
    public static com.kwad.sdk.core.response.model.AdInfo getAdInfo(com.kwad.sdk.core.response.model.AdTemplate adTemplate) {
        return null;
    }
    public static com.kwad.sdk.core.response.model.AdStyleInfo getAdStyleInfo(com.kwad.sdk.core.response.model.AdTemplate adTemplate) {
        return null;
    }
    public static String getCoverUrl(com.kwad.sdk.core.response.model.AdTemplate adTemplate) {
        return null;
    }
    public static long getDelayMillis(com.kwad.sdk.core.response.model.AdTemplate adTemplate) {
        return 0L;
    }
    public static String getDownloadText(com.kwad.sdk.core.response.model.AdTemplate adTemplate) {
        return null;
    }
    public static String getEndCardImageUrl(com.kwad.sdk.core.response.model.AdTemplate adTemplate) {
        return null;
    }
    public static String getWebCardUrl(com.kwad.sdk.core.response.model.AdTemplate adTemplate) {
        return null;
    }
    public static boolean hasWebCard(com.kwad.sdk.core.response.model.AdTemplate adTemplate) {
        return false;
    }
}
