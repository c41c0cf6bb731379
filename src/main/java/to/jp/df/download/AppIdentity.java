/*
 * Keeps five process-wide identity strings in static fields that any code can set and read. Each
 * setter ignores input that StringUtils2.isEmpty reports as empty, so a stored value can only be
 * replaced by another non-empty string and is never cleared. Before the first accepted call, each
 * getter returns null. The fields are plain statics with no locking.
 */
package to.jp.df.download;

public class AppIdentity {
    private static String deviceId;
    private static String channel;
    private static String userId;
    private static String installId;
    private static String clientId;

    public static void setDeviceId(String deviceId) {
        // The equality test only skips assigning an identical string, so the outcome matches the
        // simpler check in setInstallId.
        if (!StringUtils2.isEmpty(deviceId) && !deviceId.equals(AppIdentity.deviceId)) {
            AppIdentity.deviceId = deviceId;
        }
    }

    public static void setChannel(String channel) {
        if (!StringUtils2.isEmpty(channel) && !channel.equals(AppIdentity.channel)) {
            AppIdentity.channel = channel;
        }
    }

    public static void setUserId(String userId) {
        if (!StringUtils2.isEmpty(userId) && !userId.equals(AppIdentity.userId)) {
            AppIdentity.userId = userId;
        }
    }

    public static String getDeviceId() {
        return deviceId;
    }

    public static String getChannel() {
        return channel;
    }

    public static String getUserId() {
        return userId;
    }

    public static void setInstallId(String installId) {
        if (!StringUtils2.isEmpty(installId)) {
            AppIdentity.installId = installId;
        }
    }

    public static void setClientId(String clientId) {
        if (!StringUtils2.isEmpty(clientId)) {
            AppIdentity.clientId = clientId;
        }
    }

    public static String getInstallId() {
        return installId;
    }

    public static String getClientId() {
        return clientId;
    }
}
