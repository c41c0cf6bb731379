// Stand-in for the Kuaishou ad SDK's RecyclePageInfo (not in the first commit): called members only.
package com.kwad.sdk.core.page.recycle;

public class RecyclePageInfo {
    public com.kwad.sdk.core.response.model.AdTemplate adTemplate;
    public com.kwad.sdk.util.WeakHandler.Callback callback;
    public androidx.recyclerview.widget.RecyclerView recyclerView;
    public RecyclePageInfo() {
    }
}
