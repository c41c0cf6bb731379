// Stand-in for the Pangle ad SDK's BitmapCache (not in the first commit): called members only.
package com.bytedance.sdk.adnet.request;

public class BitmapCache {
    public BitmapCache() {
    }
    public android.graphics.Bitmap getBitmap(String string) {
        return null;
    }
    public String getLocalPath(String string, int value, int value2, android.widget.ImageView.ScaleType scaleType) {
        return null;
    }
    public void putBitmap(String string, android.graphics.Bitmap bitmap) {
    }
}
