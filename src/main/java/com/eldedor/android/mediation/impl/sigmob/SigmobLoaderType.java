/*
 * Base for the Sigmob loader types. It passes platform, name and weight to BaseMaterialLoaderType
 * and reports the loader usable only on Android 4.3 (API 18) or newer.
 */
package com.eldedor.android.mediation.impl.sigmob;

import android.os.Build;

import com.eldedor.android.mediation.impl.BaseMaterialLoaderType;
import com.eldedor.android.mediation.impl.IPlatform;

import to.jp.df.download.Checks;
import to.jp.df.download.StringDecoder;

public abstract class SigmobLoaderType extends BaseMaterialLoaderType {

    public SigmobLoaderType(final IPlatform _platform, final String _name, final int _weight) {
        super(_platform, _name, _weight);
        Checks.checkParameterIsNotNull(_platform, StringDecoder.decode(""));
        Checks.checkParameterIsNotNull(_name, StringDecoder.decode(""));
    }

    @Override
    public boolean canWork() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    }

}
