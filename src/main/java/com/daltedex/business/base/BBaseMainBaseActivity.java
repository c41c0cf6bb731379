package com.daltedex.business.base;

import android.os.Bundle;

import com.daltedex.business.bbase;
import com.eldedor.android.mediation.api.IPopupMaterial;
import com.eldedor.android.mediation.api.LoadMaterialCallBack;

/**
 * The main page: on start it may show the enter popup ad ({@link #ffn()}), and on back the exit popup ad
 * ({@link #ffa()}), each from the account configuration. The app hears of the enter popup through
 * {@link #fft()} (shown), {@link #ffp()} (closed) and {@link #ffj()} (not shown).
 */
public abstract class BBaseMainBaseActivity extends BBaseActivity {
    private boolean exitShown;

    /** Whether the enter popup ad shows when the page starts. */
    public boolean ffn() {
        return false;
    }

    /** Whether the exit popup ad shows on back. */
    public boolean ffa() {
        return false;
    }

    /** The enter popup ad is not shown. */
    public void ffj() {
    }

    /** The enter popup ad is closed. */
    public void ffp() {
    }

    /** The enter popup ad is shown. */
    public void fft() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (ffn()) {
            AccountConfig config = bbase.ffk();
            showPopup(config.getMaterial() != null ? config.getMaterial().getEnter() : null, false);
        }
    }

    @Override
    public void onBackPressed() {
        if (ffa() && !exitShown) {
            AccountConfig config = bbase.ffk();
            AccountConfig.MaterialBean exit = config.getMaterial() != null ? config.getMaterial().getExit() : null;
            if (AccountConfig.isMaterialCanUse(exit) && bbase.ffs().ffk(exit.getDavinciId())) {
                exitShown = true;
                showPopup(exit, true);
                return;
            }
        }
        super.onBackPressed();
    }

    private void showPopup(AccountConfig.MaterialBean material, boolean exit) {
        if (!AccountConfig.isMaterialCanUse(material)) {
            if (!exit) ffj();
            return;
        }
        final int davinciId = material.getDavinciId();
        bbase.ffs().fff(davinciId, new LoadMaterialCallBack() {
            @Override
            public void onFinished() {
                IPopupMaterial popup = bbase.ffs().ffe(davinciId);
                if (popup == null || popup.isExpired() || isFinishing()) {
                    if (!exit) ffj();
                    return;
                }
                popup.setOnMaterialCloseListener(() -> {
                    if (exit) finish();
                    else ffp();
                });
                popup.showAsPopup();
                if (!exit) fft();
            }

            @Override
            public void onFailed() {
                if (!exit) ffj();
            }
        });
    }
}
