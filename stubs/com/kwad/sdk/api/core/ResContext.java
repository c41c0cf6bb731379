// Stand-in for the Kuaishou ad SDK's ResContext (not in the first commit): called members only.
package com.kwad.sdk.api.core;

public interface ResContext {
    default android.content.Context getDelegatedContext() { return null; }
}
