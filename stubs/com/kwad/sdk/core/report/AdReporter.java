// Stand-in for the Kuaishou ad SDK's AdReporter (not in the first commit): called members only.
package com.kwad.sdk.core.report;

public class AdReporter {
    public AdReporter() {
    }
    public static void reportAction(com.kwad.sdk.core.response.model.AdTemplate adTemplate, int value, Object object, Object object2) {
    }
    public static void reportAdAction(com.kwad.sdk.core.response.model.AdTemplate adTemplate, int value, org.json.JSONObject jSONObject) {
    }
    public static void reportAdClick(com.kwad.sdk.core.response.model.AdTemplate adTemplate, int value, Object object) {
    }
    public static void reportAdClick(com.kwad.sdk.core.response.model.AdTemplate adTemplate, int value, Object object, Object object2) {
    }
    public static void reportAdPlay(com.kwad.sdk.core.response.model.AdTemplate adTemplate, Object object) {
    }
    public static void reportAdShow(com.kwad.sdk.core.response.model.AdTemplate adTemplate) {
    }
    public static void reportClick(com.kwad.sdk.core.response.model.AdTemplate adTemplate, int value, Object object, Object object2) {
    }
    public static void reportDeeplinkFailed(com.kwad.sdk.core.response.model.AdTemplate adTemplate, int value) {
    }
    public static void reportDeeplinkOpened(com.kwad.sdk.core.response.model.AdTemplate adTemplate, int value) {
    }
    public static void reportExitCancel(com.kwad.sdk.core.response.model.AdTemplate adTemplate, Object object) {
    }
    public static void reportExitContinue(com.kwad.sdk.core.response.model.AdTemplate adTemplate, Object object) {
    }
    public static void reportShow(com.kwad.sdk.core.response.model.AdTemplate adTemplate, int value, Object object) {
    }
    public static void reportTouch(com.kwad.sdk.core.response.model.AdTemplate adTemplate, int value, Object object) {
    }

    public static class ReportEvent {
        public String content;
        public int type;
        public ReportEvent() {
        }
    }
}
