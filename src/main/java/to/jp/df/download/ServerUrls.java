/*
 * Builds server addresses from the current ServerRegionManager settings. Nothing is cached, so
 * each call reflects the present scheme and address.
 */
package to.jp.df.download;

import android.net.Uri;

public final class ServerUrls {
    public static final ServerUrls INSTANCE;

    public final String getUrl() {
        return this.buildUrl();
    }

    private final String buildUrl() {
        Uri.Builder builder = new Uri.Builder();
        // encodedAuthority inserts the address as given, so a host with a port is kept without
        // re-encoding. The path is then added to that base.
        String url = builder.scheme(ServerRegionManager.getServerScheme()).encodedAuthority(ServerRegionManager.getServerAddress2()).path(StringDecoder.decode("")).build().toString();
        Intrinsics.checkExpressionValueIsNotNull(url, StringDecoder.decode(""));
        return url;
    }

    public final String getHost() {
        return this.resolveHost();
    }

    private final String resolveHost() {
        // Returns the same address used as the authority in getUrl.
        String host = ServerRegionManager.getServerAddress2();
        Intrinsics.checkExpressionValueIsNotNull(host, StringDecoder.decode(""));
        return host;
    }

    private ServerUrls() {
    }

    static {
        ServerUrls instance = new ServerUrls();
        INSTANCE = instance;
    }
}
