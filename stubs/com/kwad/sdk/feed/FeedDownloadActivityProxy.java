// Stand-in for the Kuaishou ad SDK's FeedDownloadActivityProxy (not in the first commit): called members only.
package com.kwad.sdk.feed;

public class FeedDownloadActivityProxy {
    public FeedDownloadActivityProxy() {
    }
    public static void launch(android.content.Context context, com.kwad.sdk.core.response.model.AdTemplate adTemplate, Object object) {
    }
}
