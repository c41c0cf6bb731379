/*
 * Abstract base for express ad templates. It sizes the template from dimension resources scaled to
 * the screen. It sends close and delayed dismissal to the dislike callback, and sends the call to
 * action to reportAction. close goes through a DislikeCallbackAdapter created in the constructor,
 * which reads dislikeCallback only when it fires.
 */
package com.daltedex.ads.naga.core;

import android.content.Context;

import androidx.annotation.NonNull;

import com.daltedex.ads.naga.DislikeInteractionCallback;
import com.daltedex.ads.naga.ExpressColorConfig;
import com.daltedex.ads.naga.R;

public abstract class ExpressTemplateView2 extends ScalableTemplateView implements ExpressTemplate {
    public DislikeInteractionCallback dislikeCallback;
    public final TemplateListener dislikeAdapter;

    public ExpressTemplateView2(@NonNull Context context) {
        super(context);
        dislikeCallback = null;
        dislikeAdapter = new DislikeCallbackAdapter(this);
    }

    public void setDislikeCallback(DislikeInteractionCallback dislikeInteractionCallback) {
        dislikeCallback = dislikeInteractionCallback;
    }

    @Override
    public int getTemplateWidth() {
        if (adData.config.orientation != 1) {
            // The absolute width is scaled by the screen width in dp over 540, using integer
            // division. A 360 dp screen and an absolute width of 300 give 360*300/540 = 200.
            return (AdUtils.getScreenWidthDp() * getTemplateAbsoluteWidth()) / 540;
        }
        return (AdUtils.getScreenWidthDp() * getTemplateAbsoluteWidth()) / 540;
    }

    @Override
    public int getTemplateHeight() {
        if (adData.config.orientation != 1) {
            return (AdUtils.getScreenWidthDp() * getTemplateAbsoluteHeight()) / 540;
        }
        return (AdUtils.getScreenWidthDp() * getTemplateAbsoluteHeight()) / 540;
    }

    @Override
    public int getTemplateAbsoluteHeight() {
        if (adData.config.orientation != 1) {
            // getDimension returns pixels as a float, and the cast drops any fraction.
            return (int) getResources().getDimension(R.dimen.__naga__ne_t0_height);
        }
        return (int) getResources().getDimension(R.dimen.__naga__ne_t0_height);
    }

    @Override
    public int getTemplateAbsoluteWidth() {
        if (adData.config.orientation != 1) {
            return (int) getResources().getDimension(R.dimen.__naga__ne_t0_width);
        }
        return (int) getResources().getDimension(R.dimen.__naga__ne_t0_width);
    }

    public abstract void setColorConfig(ExpressColorConfig expressColorConfig);

    public static AdData2 getAdData(final ExpressTemplateView2 expressTemplateView2) {
        return expressTemplateView2.adData;
    }

    /** The user dismissed the ad. */
    public void close() {
        dislikeAdapter.onDislike();
    }

    /** Dismisses the ad after the delay (ms; below 0 never). */
    public void scheduleDismiss(int delayMillis) {
        // A delay of 0 still posts to the main thread instead of closing at once.
        if (delayMillis >= 0) {
            MainThreadHelper.postDelayed(this::close, delayMillis);
        }
    }

    /** The ad's call-to-action was used: its click. */
    public void handleAction(String source) {
        // Passes the landing URL with action code 1 and the caller's source tag.
        reportAction(adData.config.landingUrl, 1, source);
    }
}
