/*
 * Common base for the Ks loader types: it passes platform, name and index to
 * BaseMaterialLoaderType and makes every subtype depend on the Android version.
 */
package com.eldedor.android.mediation.impl.ks;

import android.os.Build;

import com.eldedor.android.mediation.impl.BaseMaterialLoaderType;
import com.eldedor.android.mediation.impl.IPlatform;

public abstract class KsLoaderType extends BaseMaterialLoaderType {
    @Override
    public boolean canWork() {
        // True on API 16 (Jelly Bean) and above; on API 15 this returns false.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    public KsLoaderType(IPlatform platform, String name, int index) {
        super(platform, name, index);
    }
}
