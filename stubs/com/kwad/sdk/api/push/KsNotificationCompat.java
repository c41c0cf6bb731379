// Stand-in for the Kuaishou ad SDK's KsNotificationCompat (not in the first commit): called members only.
package com.kwad.sdk.api.push;

public class KsNotificationCompat {
    public KsNotificationCompat() {
    }

    public static class Builder {
        public Builder() {
        }
        public Builder(android.content.Context context, String string) {
        }
        public android.app.Notification build() {
            return null;
        }
        public com.kwad.sdk.api.push.KsNotificationCompat.Builder setAutoCancel(boolean flag) {
            return null;
        }
        public com.kwad.sdk.api.push.KsNotificationCompat.Builder setContent(Object object) {
            return null;
        }
        public com.kwad.sdk.api.push.KsNotificationCompat.Builder setContentIntent(android.app.PendingIntent pendingIntent) {
            return null;
        }
        public com.kwad.sdk.api.push.KsNotificationCompat.Builder setOngoing(boolean flag) {
            return null;
        }
        public com.kwad.sdk.api.push.KsNotificationCompat.Builder setOnlyAlertOnce(boolean flag) {
            return null;
        }
        public com.kwad.sdk.api.push.KsNotificationCompat.Builder setPriority(int value) {
            return null;
        }
        public void setSmallIcon(android.graphics.Bitmap bitmap) {
        }
        public void setSmallIcon(int value) {
        }
        public com.kwad.sdk.api.push.KsNotificationCompat.Builder setWhen(long value) {
            return null;
        }
    }
}
