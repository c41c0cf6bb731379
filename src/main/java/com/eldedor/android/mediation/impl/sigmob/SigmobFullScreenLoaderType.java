/*
 * Loader type that turns a placement string into a SigmobFullScreenLoadImpl, inheriting the
 * SDK-version check from SigmobLoaderType. SigmobLoaderTypes creates it with one platform passed
 * as both platform arguments.
 */
package com.eldedor.android.mediation.impl.sigmob;

import com.eldedor.android.mediation.api.StripSize;
import com.eldedor.android.mediation.impl.IPlatform;
import com.eldedor.android.mediation.impl.LoadImpl;

import to.jp.df.download.Checks;
import to.jp.df.download.StringDecoder;

public final class SigmobFullScreenLoaderType extends SigmobLoaderType {

    /**
     * Kept apart from the platform given to super; in this file it is only stored.
     */
    final IPlatform platform;

    SigmobFullScreenLoaderType(final IPlatform _platform, final IPlatform _loaderPlatform, final String _name, final int _weight) {
        super(_loaderPlatform, _name, _weight);
        this.platform = _platform;
    }

    @Override
    public LoadImpl createLoadImpl(int sspPlacementId, String extraInfo, StripSize size) {
        Checks.checkParameterIsNotNull(extraInfo, StringDecoder.decode(""));

        SigmobFullScreenLoadImpl loaderImpl = new SigmobFullScreenLoadImpl(sspPlacementId, extraInfo, this);
        return loaderImpl;
    }
}
