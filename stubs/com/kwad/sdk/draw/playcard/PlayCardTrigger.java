// Stand-in for the Kuaishou ad SDK's PlayCardTrigger (not in the first commit): called members only.
package com.kwad.sdk.draw.playcard;

public class PlayCardTrigger {
    public PlayCardTrigger() {
    }
    public void setCardShowListener(com.kwad.sdk.draw.playcard.PlayCardTrigger.CardShowListener cardShowListener) {
    }
    public void setWebCardHandler(com.kwad.sdk.draw.playcard.PlayCardTrigger.WebCardHandler webCardHandler) {
    }

    public interface CardShowListener {
        void onShowCard();
    }

    public interface WebCardHandler {
        boolean showWebCard();
    }
}
