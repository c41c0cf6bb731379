package com.daltedex.business.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.daltedex.business.R;
import com.daltedex.business.bbase;
import com.eldedor.android.mediation.api.ISplashListener;

/**
 * The launch page: shows the splash layout and, once the user has consented ({@link #ffc()}), the splash ad
 * (the account configuration's "enterskip" material). Its end reaches the app through one of three hooks:
 * {@link #ffn()} (skipped or finished), {@link #ffb()} (no ad or failed), {@link #ffd()} (timed out after
 * {@link #ffh()} ms).
 */
public abstract class BBaseLaunchActivity extends BBaseActivity {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean splashEnded;
    private final Runnable timeout = () -> endSplash(2);

    /** Whether the splash ad may show: the user has consented. */
    public abstract boolean ffc();

    /** The splash ad was skipped or finished. */
    public void ffn() {
    }

    /** The splash ad timed out. */
    public void ffd() {
    }

    /** There is no splash ad, or it failed. */
    public void ffb() {
    }

    /** Whether a failed splash ad still waits out the timeout. */
    public boolean ffg() {
        return false;
    }

    /** How long the splash ad may take, in ms. */
    public long ffh() {
        return 5000L;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bbase_activity_launch);
        if (ffc()) {
            requestSplash();
        }
    }

    private void requestSplash() {
        handler.postDelayed(timeout, ffh());
        AccountConfig config = bbase.ffk();
        AccountConfig.MaterialBean splash = config != null && config.getMaterial() != null
                ? config.getMaterial().getEnterskip() : null;
        if (!AccountConfig.isMaterialCanUse(splash)) {
            splashFailed();
            return;
        }
        ViewGroup container = findViewById(R.id.splash_container);
        bbase.ffs().showSplash(splash.getDavinciId(), bbase.ffs().ffk(), this, container, new ISplashListener() {
            @Override
            public void onPresent() {
            }

            @Override
            public void onClick() {
            }

            @Override
            public void onSkipOrFinish() {
                endSplash(0);
            }

            @Override
            public void onError() {
                splashFailed();
            }
        });
    }

    private void splashFailed() {
        if (!ffg()) {
            handler.post(() -> endSplash(1));
        }
    }

    private void endSplash(int how) {
        if (splashEnded || isFinishing()) return;
        splashEnded = true;
        handler.removeCallbacks(timeout);
        if (how == 0) ffn();
        else if (how == 1) ffb();
        else ffd();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
