/*
 * BaseContextProvider backed by the bbase context. The string lookup returns the region code
 * whatever code is passed, the optional int comes from PrefsHelper with default 0, and the enabled
 * state comes from the region registry.
 */
package to.jp.df.download;

import android.content.Context;

import com.daltedex.business.bbase;

public class NetworkInfoProvider extends BaseContextProvider {

    @Override
    protected Context getContext() {
        return bbase.getContext();
    }

    @Override
    protected String getStringFor(int code) {
        return ServerRegionRegistry.getRegionCode(getContext());
    }

    @Override
    protected Integer getOptionalInt() {
        return PrefsHelper.getValue(bbase.getContext(), 0);
    }

    @Override
    protected boolean isEnabled() {
        return ServerRegionRegistry.isRegionEnabled(getContext());
    }
}
