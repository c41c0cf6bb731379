// Stand-in for the Kuaishou ad SDK's DrawCardH5 (not in the first commit): called members only.
package com.kwad.sdk.draw.view.playcard;

public class DrawCardH5 {
    public DrawCardH5() {
    }
    public void bindAdTemplate(com.kwad.sdk.core.response.model.AdTemplate adTemplate, com.kwad.sdk.draw.view.playcard.DrawCardH5.CardCallback cardCallback) {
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
