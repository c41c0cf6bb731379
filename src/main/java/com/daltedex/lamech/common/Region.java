package com.daltedex.lamech.common;

import com.daltedex.tark.serverlocating.ServerRegion;

/**
 * Server region of the push service. The push server is not rebuilt: every region's host is the game server's
 * address, read from its setting (ServerRegion); blank while the setting is unset.
 */
public enum Region {
    CHINA(ServerRegion.CHINA);

    private final ServerRegion server;

    Region(ServerRegion server) {
        this.server = server;
    }

    public HostInfo getHostInfo() {
        return new HostInfo(server.getScheme(), server.getServerAddress());
    }

    /** Scheme and host[:port] of a region's push server. */
    public static final class HostInfo {
        private final String scheme;
        private final String host;

        HostInfo(String scheme, String host) {
            this.scheme = scheme;
            this.host = host;
        }

        public String getScheme() {
            return scheme;
        }

        public String getHost() {
            return host;
        }

        /** scheme://host/ (the base URL of the push API), "" while no host is set. */
        public String getFullHost() {
            return host.isEmpty() ? "" : scheme + "://" + host + "/";
        }
    }
}
