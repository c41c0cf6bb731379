/*
 * Installs a process-wide proxy selector that answers with a direct connection for one host and
 * port and passes every other URI, and every connection failure, to the selector that was the
 * default when it was installed.
 */
package com.bytedance.sdk.openadsdk.preload;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;

import to.jp.df.download.StringDecoder;

/**
 * 对指定的host和端口不走代理，其余交给原来的默认选择器
 */
class HostBypassProxySelector extends java.net.ProxySelector {
    private final String host;
    private final int port;
    private final ProxySelector defaultSelector;
    private static final List<Proxy> noProxyList = Collections.singletonList(Proxy.NO_PROXY);

    private HostBypassProxySelector(String host, int port) {
        this.host = host;
        this.port = port;
        // Runs before setDefault in install, so this captures the earlier selector rather than
        // this one, and delegation cannot loop back into itself.
        this.defaultSelector = getDefault();
    }

    @Override
    public List<Proxy> select(URI uri) {
        if (uri == null) {
            throw new IllegalArgumentException(StringDecoder.decode(""));
        }
        // The host matches case-insensitively but the port must be equal; a URI without an
        // explicit port reports -1, so it matches only when -1 was installed.
        return (host.equalsIgnoreCase(uri.getHost()) && port == uri.getPort())
                ? noProxyList
                : defaultSelector.select(uri);
    }

    @Override
    public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
        defaultSelector.connectFailed(uri, sa, ioe);
    }

    static void install(String host, int port) {
        setDefault(new HostBypassProxySelector(host, port));
    }
}
