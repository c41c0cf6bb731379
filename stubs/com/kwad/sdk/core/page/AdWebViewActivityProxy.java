// Stand-in for the Kuaishou ad SDK's AdWebViewActivityProxy (not in the first commit): called members only.
package com.kwad.sdk.core.page;

public class AdWebViewActivityProxy {
    public AdWebViewActivityProxy() {
    }
    public static void launch(android.content.Context context, com.kwad.sdk.core.response.model.AdTemplate adTemplate) {
    }
}
