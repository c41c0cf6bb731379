/*
 * Hosts a full-screen interstitial ad. start passes the ad session through a static field and
 * launches the activity in a new task. onCreate takes that session, checks it, saves its original
 * AdEventForwarder callback and installs itself as the callback. It then asks AdViewLoader for the
 * ad view. onLoaded builds the layout, and exposure, click and close events are relayed to the
 * forwarder's listener.
 */
package app.components;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.daltedex.ads.naga.R;
import com.daltedex.ads.naga.core.ImageAssets;
import com.daltedex.ads.naga.core.IdGenerator;
import com.daltedex.ads.naga.core.AdViewLoader;
import com.daltedex.ads.naga.core.AdTracker;
import com.daltedex.ads.naga.core.AdUtils;
import com.daltedex.ads.naga.core.AdContainerView;
import com.daltedex.ads.naga.core.AdViewProvider;
import com.daltedex.ads.naga.core.CloseAdClickListener;
import com.daltedex.ads.naga.core.InterstitialListener;
import com.daltedex.ads.naga.core.AdErrorCode;
import com.daltedex.ads.naga.core.AdEventForwarder;
import com.daltedex.ads.naga.core.AdSession;
import com.daltedex.ads.naga.core.ReportManager;

import to.jp.df.download.StringDecoder;

public class InterstitialAdActivity extends AppCompatActivity implements AdViewLoader.Callback, InterstitialListener {

    /**
     * While false, the back key is swallowed. setCanClose sets it.
     */
    public boolean canClose;
    public AdSession adInfo;
    public AdContainerView adView;

    /**
     * Hands the session from start to onCreate, since the Intent carries no ad data. onCreate
     * clears it, so a launch without start finds null and fails as INVALID_AD.
     */
    public static AdSession pendingAd;

    public static void start(Context context, AdSession adSession) {
        if (adSession != null) {
            AdTracker.track(adSession, StringDecoder.decode(""));
        }
        pendingAd = adSession;
        Intent intent = new Intent(context, InterstitialAdActivity.class);
        // NEW_TASK lets start be called with a non-Activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public AdEventForwarder adController;

    @Override
    public void onExposed() {
        if (adController != null) {
            if (adController.listener != null) {
                adController.listener.onAdExposed();
            }
        }
    }


    @Override
    public void onClicked() {
        if (adController != null) {
            if (adController.listener != null) {
                adController.listener.onAdClicked();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Window features and fullscreen flags are set before super.onCreate and before any
        // content is added.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && getApplicationInfo().targetSdkVersion > 26) {
            // API 26 only: switch to the opaque theme
            setTheme(R.style.NagaTheme_NoTranslucent);
        }
        super.onCreate(savedInstanceState);

        // Taking the session and clearing the static field right away keeps a later launch from
        // reusing it.
        adInfo = pendingAd;
        pendingAd = null;

        // The session is rejected when it is missing, when it has no creative, or when its
        // callback is not an AdEventForwarder. adController is still null here, so
        // finishWithResult only finishes.
        if (adInfo == null || adInfo.creative == null || !(adInfo.callback instanceof AdEventForwarder)) {
            AdErrorCode errorCode = AdErrorCode.INVALID_AD;
            ReportManager.getInstance().reportRequest(errorCode, adInfo);
            finishWithResult(errorCode);
            return;
        }
        AdTracker.track(adInfo, StringDecoder.decode(""));
        // The forwarder is saved before the callback is replaced, so events that now reach this
        // activity can still be relayed to it.
        adController = (AdEventForwarder) adInfo.callback;
        adInfo.callback = this;

        new AdViewLoader(this).load(this, adInfo);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // adView is null when loading failed or never completed.
        if (adView != null) {
            adView.destroy();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // While closing is blocked, returning true consumes the back key. Otherwise onClose
            // dismisses, and super still handles the key.
            if (!canClose) return true;
            onClose();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Reports the error code through the forwarder's handleDismiss, when one was captured, and
     * then finishes.
     */
    public void finishWithResult(AdErrorCode errorCode) {
        if (adController != null) {
            adController.handleDismiss(errorCode);
        }
        finish();
    }

    @Override
    public void onLoaded(AdViewProvider loadResult) {
        adView = (AdContainerView) loadResult.getView();
        FrameLayout container = new FrameLayout(this);
        // A 50% transparent black background behind the ad.
        container.setBackgroundColor(0x80000000);
        // With no close delay, the ad fills the screen with no button. With a positive delay, a
        // close icon sits at the ad's right edge and the ad is placed 15 dp below it, both centred
        // as one block.
        if (adInfo.creative.config.closeDelay <= 0) {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            lp.gravity = Gravity.CENTER;
            container.addView(adView, lp);
        } else {
            RelativeLayout rlContainer = new RelativeLayout(this);
            // Generated ids are needed for the relative-layout rules ALIGN_RIGHT and BELOW.
            adView.setId(IdGenerator.nextId());

            ImageView btnAction = new ImageView(this);
            btnAction.setId(IdGenerator.nextId());
            btnAction.setImageBitmap(ImageAssets.closeIcon.getBitmap());

            RelativeLayout.LayoutParams btnLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            btnLP.addRule(RelativeLayout.ALIGN_RIGHT, adView.getId());
            rlContainer.addView(btnAction, btnLP);

            RelativeLayout.LayoutParams adLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            adLP.addRule(RelativeLayout.BELOW, btnAction.getId());
            adLP.addRule(RelativeLayout.CENTER_HORIZONTAL);
            adLP.topMargin = AdUtils.dpToPxInt(15.0F, this);

            rlContainer.addView(adView, adLP);

            FrameLayout.LayoutParams flP = new FrameLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            flP.gravity = Gravity.CENTER;

            container.addView(rlContainer, flP);

            btnAction.setOnClickListener(new CloseAdClickListener(this));
        }
        setContentView(container);
    }

    @Override
    public void onFailed(AdErrorCode errorCode) {
        finishWithResult(errorCode);
    }

    @Override
    public void setCanClose(boolean canClose) {
        this.canClose = true;
    }

    @Override
    public void onClose() {
        // Only the listener's onAdDismiss is called here; handleDismiss is used only on the error
        // path.
        if (adController != null) {
            if (adController.listener != null) {
                adController.listener.onAdDismiss();
            }
        }
        finish();
    }

}
