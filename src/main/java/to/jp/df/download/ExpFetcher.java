/*
 * Wraps an ExpSyncApi around one ExpJoinRequest. The request is built at construction from device,
 * user, region, certificate and server details plus the app's version code. setUserAndRegion
 * changes that shared request in place, so every later fetch or fetchWithListener sends the new
 * user and region. Both calls short-circuit when the user id is empty: they return a locally built
 * result with codes -1 and -1 instead of contacting the API.
 */
package to.jp.df.download;

import android.content.Context;
import android.text.TextUtils;

import com.daltedex.ezalter.EzalterClient;

class ExpFetcher {
    private static final String TAG = StringDecoder.decode("");
    private final Context context;
    private final ExpSyncApi fetcher;
    private final ExpJoinRequest request;

    ExpFetcher(final Context context, final ExpSyncApi fetcher, final String deviceId, final String userId, final EzalterClient.ActivateRegion region, final String countryCode, final String certificateAlias, final String certificateId, final String activateRegionUrl, final String serverUrl) {
        this.context = context;
        this.fetcher = fetcher;
        final int appVersion = SystemUtils.getVersionCode(this.context);
        this.request = new ExpJoinRequest(deviceId, appVersion, userId, region, countryCode, certificateAlias, certificateId, activateRegionUrl, serverUrl);
    }

    void setUserAndRegion(final String userId, final EzalterClient.ActivateRegion region) {
        ExpJoinRequest request = this.request;
        request.userId = userId;
        request.updateRegion(region);
    }

    ExpJoinResponse fetch() {
        // TextUtils.isEmpty is true for null as well as an empty string, so a missing user id
        // takes this path too.
        if (TextUtils.isEmpty(this.request.userId)) {
            return new ExpJoinResponse(this.request.serverUrl, SystemUtils.getNetworkType(this.context)).populate(-1, -1, StringDecoder.decode(""), null, null);
        }
        return this.fetcher.requestJoin(this.request);
    }

    /**
     * Uses the same empty-user guard as fetch; otherwise the bundle is passed through to
     * requestSync.
     */
    SyncEvent fetchWithListener(ExpBundle bundle) {
        if (TextUtils.isEmpty(this.request.userId)) {
            return new SyncEvent(this.request.serverUrl, SystemUtils.getNetworkType(this.context)).init(-1, -1, StringDecoder.decode(""), null);
        }
        return this.fetcher.requestSync(this.request, bundle);
    }
}
