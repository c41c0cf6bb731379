/*
 * Supplies an IMediation instance on demand to MediationHolder.
 */
package to.jp.df.download;

import com.eldedor.android.mediation.api.IMediation;

public interface MediationProvider {
    IMediation getMediation();
}
