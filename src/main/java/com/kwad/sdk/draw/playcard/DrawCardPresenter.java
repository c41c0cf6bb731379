/*
 * Shows an end card over the draw ad when the shared card-show listener fires. It picks a native
 * app-download card when the ad's info is a download operation, and an H5 card otherwise. The
 * chosen card hides the container while open and shows it again on close. Clicks on either card
 * are reported and passed to the caller's click listener. onUnbind releases both cards and clears
 * the listener.
 */
package com.kwad.sdk.draw.playcard;

import android.view.View;
import android.view.ViewGroup;

import com.kwad.sdk.core.report.AdReporter;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.response.util.AdInfoHelper;
import com.kwad.sdk.core.response.util.AdTemplateHelper;
import com.kwad.sdk.draw.base.DrawBasePresenter;
import com.kwad.sdk.draw.view.playcard.DrawCardApp;
import com.kwad.sdk.draw.view.playcard.DrawCardH5;

import to.jp.df.download.StringDecoder;

public class DrawCardPresenter extends DrawBasePresenter {

    private AdTemplate adTemplate;
    private AdInfo adInfo;
    private DrawCardApp cardApp;
    private DrawCardH5 cardH5;
    private ViewGroup container;

    /**
     * Registered with the caller context in onBind and cleared in onUnbind, so a card can only be
     * triggered while bound.
     */
    private PlayCardTrigger.CardShowListener pageCallback = new PlayCardTrigger.CardShowListener() {
        @Override
        public void onShowCard() {
            showDrawCard();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        container = (ViewGroup) findViewById(StringDecoder.decode(""));
        cardApp = (DrawCardApp) findViewById(StringDecoder.decode(""));
        cardH5 = (DrawCardH5) findViewById(StringDecoder.decode(""));
    }

    @Override
    public void onBind() {
        super.onBind();
        adTemplate = callerContext.adTemplate;
        adInfo = AdTemplateHelper.getAdInfo(adTemplate);
        callerContext.cardListeners.setCardShowListener(pageCallback);
        // Both cards start hidden; showDrawCard makes only one of them visible.
        cardApp.setVisibility(View.GONE);
        cardH5.setVisibility(View.GONE);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        cardApp.release();
        cardH5.release();
        callerContext.cardListeners.setCardShowListener(null);
    }

    /**
     * Download ads get the app card; every other ad gets the H5 card.
     */
    private void showDrawCard() {
        if (AdInfoHelper.isDownloadOperation(adInfo)) {
            showAppCard();
        } else {
            showH5Card();
        }
    }

    private void showAppCard() {
        // The container stays hidden until the card's close callback makes it visible again.
        container.setVisibility(View.GONE);
        cardApp.bindAdTemplate(adTemplate, new DrawCardApp.CardCallback() {
            @Override
            public void onCardClose() {
                container.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClick() {
                reportCardClick();
            }
        });
        cardApp.setVisibility(View.VISIBLE);
        cardApp.show();
    }

    private void showH5Card() {
        container.setVisibility(View.GONE);
        cardH5.bindAdTemplate(adTemplate, new DrawCardH5.CardCallback() {
            @Override
            public void onCardClose() {
                container.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClick() {
                reportCardClick();
            }
        });
        cardH5.setVisibility(View.VISIBLE);
        cardH5.show();
    }

    private void reportCardClick() {
        // Reports the click with this template, the fixed value 29 and the last touch coordinates
        // from the shared frame layout, then notifies the caller only if it set a click listener.
        AdReporter.reportAdClick(
                adTemplate,
                29,
                callerContext.adBaseFrameLayout.getTouchCoords()
        );
        if (callerContext.adClickListener != null) {
            callerContext.adClickListener.onAdClicked();
        }
    }
}
