// Stand-in for the Kuaishou ad SDK's DrawCardApp (not in the first commit): called members only.
package com.kwad.sdk.draw.view.playcard;

public class DrawCardApp {
    public DrawCardApp() {
    }
    public void bindAdTemplate(com.kwad.sdk.core.response.model.AdTemplate adTemplate, com.kwad.sdk.draw.view.playcard.DrawCardApp.CardCallback cardCallback) {
    }
    public void release() {
    }
    public void setVisibility(int value) {
    }
    public void show() {
    }

    public interface CardCallback {
        void onAdClick();
        void onCardClose();
    }
}
