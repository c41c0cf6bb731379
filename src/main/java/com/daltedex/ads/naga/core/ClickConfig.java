package com.daltedex.ads.naga.core;

/**
 * Who hears an install's result (PackageReceiver / RouteActivity, by ordinal): the system download registry, the
 * SDK's own download manager, the registry of downloaded apps, or a pending deep link launch.
 */
public enum ClickConfig {
    DEFAULT,
    ALTERNATE,
    ON_INSTALL,
    DEEPLINK
}
