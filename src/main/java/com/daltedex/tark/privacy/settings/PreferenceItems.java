package com.daltedex.tark.privacy.settings;

/**
 * The privacy settings a user chooses, with their defaults: the policy counts as accepted only once the user
 * accepts it; in a GDPR region usage collection and personalized ads stay off until the user turns them on.
 */
public enum PreferenceItems {
    ACCEPT_USER_PRIVACY_POLICY("accept_user_privacy_policy"),
    USER_CURRENT_COUNTRY_REGIONS("user_current_country_regions"),
    ENABLE_PRIVACY_USAGE_COLLECT("enable_privacy_usage_collect"),
    ENABLE_SUBSCRIBE_ADVERTISEMENT("enable_subscribe_advertisement");

    private final String key;

    PreferenceItems(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public Object getDefaultValue(boolean isGdprRegion) {
        switch (this) {
            case ACCEPT_USER_PRIVACY_POLICY:
                return false;
            case USER_CURRENT_COUNTRY_REGIONS:
                return "";
            default:
                return !isGdprRegion;
        }
    }
}
