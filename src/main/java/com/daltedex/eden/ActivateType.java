package com.daltedex.eden;

/** Why the app asks for activation: a first install, an upgrade, a re-check of an active token, or a renewal. */
public enum ActivateType {
    NEW,
    UPGRADE,
    EFFECTIVE,
    RENEW
}
