// Stand-in for the Kuaishou ad SDK's RemoteViewBuilder (not in the first commit): called members only.
package com.kwad.sdk.api.core;

public class RemoteViewBuilder {
    public RemoteViewBuilder() {
    }
    public static com.kwad.sdk.api.core.ICompletedRemoteView createCompletedView(android.content.Context context) {
        return null;
    }
    public static com.kwad.sdk.api.core.IProgressRemoteView createProgressView(android.content.Context context) {
        return null;
    }
}
