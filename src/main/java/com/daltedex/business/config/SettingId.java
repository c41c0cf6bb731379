package com.daltedex.business.config;

/** Keys of the framework's own settings (PreferenceStore). */
public enum SettingId {
    ACTIVATE_TOKEN,
    ACTIVATE_OLD_TOKEN,
    LAST_ACTIVATE_VERSION
}
