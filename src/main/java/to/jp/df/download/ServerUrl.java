/*
 * Works out the server host, port and scheme. It uses the region host from ServerRegionRegistry
 * when regions are enabled and that host is non-empty, and otherwise the default address from
 * ServerRegionManager. Each public getter rebuilds the Uri, so the results follow the current
 * settings without caching.
 */
package to.jp.df.download;

import android.net.Uri;
import android.text.TextUtils;

import com.daltedex.business.bbase;

public class ServerUrl {

    private static final String httpPrefix = StringDecoder.decode("");
    private static final String httpsPrefix = StringDecoder.decode("");

    private static final String schemePrefix = StringDecoder.decode("");
    private static final String secureScheme = StringDecoder.decode("");

    /**
     * Any exception while building or parsing the Uri falls back to the ServerRegionManager
     * address.
     */
    public static String getHost2() {
        try {
            return buildUri().getHost();
        } catch (Exception e) {
            return ServerRegionManager.getServerAddress2();
        }
    }

    private static Uri buildUri() {
        String hostname = ServerRegionRegistry.getRegionCode(bbase.ffc());
        if (ServerRegionRegistry.isRegionEnabled(bbase.ffc()) && ! TextUtils.isEmpty(hostname)) {
            return Uri.parse(withScheme(hostname));
        } else {
            return Uri.parse(withScheme(getDefaultHost()));
        }
    }

    /**
     * A port of -1 means the URI names no port, so the default comes from the tls argument: 443
     * when true and 80 when false, whatever the URI's scheme. A URI with an explicit port returns
     * that port instead.
     */
    public static int getPort(boolean tls) {
        Uri uri = buildUri();
        if (uri.getPort() == -1) {
            return tls ? 443 : 80;
        } else {
            return uri.getPort();
        }
    }

    public static boolean usesHttps() {
        String scheme = buildUri().getScheme();

        // A URI with no scheme counts as secure.
        if (TextUtils.isEmpty(scheme)) {
            return true;
        }

        return scheme.startsWith(secureScheme);
    }

    public static String getBaseUrl() {
        // Returns one of the two prefixes, not a full URL with the host.
        return usesHttps() ? httpsPrefix : httpPrefix;
    }

    private static String withScheme(String hostname) {
        // A host that already starts with either prefix is left as it is; any other host gets the
        // secure prefix, so bare hosts default to it.
        if (hostname.startsWith(httpPrefix) || hostname.startsWith(httpsPrefix)) {
            return hostname;
        } else {
            return httpsPrefix.concat(hostname);
        }
    }

    private static String getDefaultHost() {
        String defaultHost = null;

        try {
            defaultHost = ServerRegionManager.getServerAddress2();
        } catch (IllegalArgumentException e) {
            ServerRegionManager.setProvider(new NetworkInfoProvider());
            defaultHost = ServerRegionManager.getServerAddress2();
        }

        return defaultHost;
    }
}
