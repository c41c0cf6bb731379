package com.daltedex.ads.naga.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The local ports the SDK's servers listen on, by name. */
public final class PortStore {
    private static final Map<String, Integer> PORTS = new ConcurrentHashMap<>();

    private PortStore() {
    }

    public static void savePort(String name, int port) {
        PORTS.put(name, port);
    }
}
