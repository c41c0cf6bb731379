// Stand-in for the Pangle ad SDK's AdConfig (not in the first commit): called members only.
package com.bytedance.sdk.adnet.config;

public interface AdConfig {
    default android.location.Address getAddress(android.content.Context context) { return null; }
    default String getAppId() { return null; }
    String getAppKey();
    String getAppName();
    default String getChannel() { return null; }
    default String[] getConfigUrls() { return null; }
    String getDeviceId();
    String[] getKeys();
    android.location.Address getLocation(android.content.Context context);
    int getSdkType();
    int getSdkVersionCode();
    String getStoredString(android.content.Context context, String string, String string2);
    default int getVersionCode() { return 0; }
    default String load(android.content.Context context, String string, String string2) { return null; }
    default void save(android.content.Context context, java.util.Map map) {}
    void storeValues(android.content.Context context, java.util.Map<String,?> map);
}
