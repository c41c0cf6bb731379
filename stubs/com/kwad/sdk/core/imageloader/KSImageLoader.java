// Stand-in for the Kuaishou ad SDK's KSImageLoader (not in the first commit): called members only.
package com.kwad.sdk.core.imageloader;

public class KSImageLoader {
    public static Object IMGOPTION_ENTRY;
    public KSImageLoader() {
    }
    public static void loadAppIcon(android.widget.ImageView imageView, String string, int value) {
    }
    public static void loadFeeImage(android.widget.ImageView imageView, String string) {
    }
    public static void loadImage(String string, Object object, com.kwad.sdk.core.imageloader.core.listener.SimpleImageLoadingListener simpleImageLoadingListener) {
    }
}
