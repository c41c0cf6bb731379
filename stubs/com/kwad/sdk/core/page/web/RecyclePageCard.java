// Stand-in for the Kuaishou ad SDK's RecyclePageCard (not in the first commit): called members only.
package com.kwad.sdk.core.page.web;

public class RecyclePageCard {
    public RecyclePageCard() {
    }
}
