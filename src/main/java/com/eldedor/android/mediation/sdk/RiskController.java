package com.eldedor.android.mediation.sdk;

/**
 * Holds the server's risk switch (RiskSwitch fetches it): while the server turns it off, no material is requested.
 */
public class RiskController {
    private volatile boolean enabled;

    public RiskController(boolean enabled) {
        this.enabled = enabled;
    }

    public void updateRiskSwitch(boolean enabled) {
        this.enabled = enabled;
    }

    /** Whether ads may be requested. */
    public boolean isEnabled() {
        return enabled;
    }
}
