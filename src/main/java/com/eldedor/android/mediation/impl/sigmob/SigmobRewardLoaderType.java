/*
 * Loader type that turns a placement string into a SigmobRewardLoadImpl, with the SDK-version
 * check inherited from SigmobLoaderType. SigmobLoaderTypes creates it with one platform passed as
 * both platform arguments.
 */
package com.eldedor.android.mediation.impl.sigmob;

import com.eldedor.android.mediation.api.StripSize;
import com.eldedor.android.mediation.impl.IPlatform;
import com.eldedor.android.mediation.impl.LoadImpl;

import to.jp.df.download.Checks;
import to.jp.df.download.StringDecoder;

public final class SigmobRewardLoaderType extends SigmobLoaderType {

    final IPlatform platform;

    SigmobRewardLoaderType(final IPlatform _platform, final IPlatform _loaderPlatform, final String _name, final int _weight) {
        super(_loaderPlatform, _name, _weight);
        this.platform = _platform;
    }

    @Override
    public LoadImpl createLoadImpl(int sspPlacementId, String extraInfo, StripSize size) {
        Checks.checkParameterIsNotNull(extraInfo, StringDecoder.decode(""));

        SigmobRewardLoadImpl loaderImpl = new SigmobRewardLoadImpl(sspPlacementId, extraInfo, this);
        return loaderImpl;
    }

}
