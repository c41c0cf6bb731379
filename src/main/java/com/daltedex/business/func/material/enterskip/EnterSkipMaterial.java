package com.daltedex.business.func.material.enterskip;

import com.daltedex.business.base.AccountConfig;
import com.daltedex.business.bbase;

/** The splash ad at the app's start (the account configuration's "enterskip" material). */
public final class EnterSkipMaterial {
    private static final EnterSkipMaterial INSTANCE = new EnterSkipMaterial();

    private EnterSkipMaterial() {
    }

    public static EnterSkipMaterial fff() {
        return INSTANCE;
    }

    /** The material, or null when the app has none. */
    public AccountConfig.MaterialBean getMaterial() {
        AccountConfig config = bbase.ffk();
        return config == null || config.getMaterial() == null ? null : config.getMaterial().getEnterskip();
    }

    /** Whether the start splash can show: a usable material. */
    public boolean isEnabled() {
        return AccountConfig.isMaterialCanUse(getMaterial());
    }
}
