// Stand-in for the Sigmob ad SDK's ImageLoader (not in the first commit): called members only.
package com.sigmob.volley.toolbox;

public class ImageLoader {
    public ImageLoader() {
    }
    public ImageLoader(com.sigmob.volley.RequestQueue requestQueue, com.sigmob.volley.toolbox.ImageLoader.ImageCache imageCache) {
    }
    public com.sigmob.volley.toolbox.ImageLoader.ImageContainer get(String string, com.sigmob.volley.toolbox.ImageLoader.ImageListener imageListener) {
        return null;
    }
    public com.sigmob.volley.toolbox.ImageLoader.ImageContainer get(String string, com.sigmob.volley.toolbox.ImageLoader.ImageListener imageListener, int value, int value2) {
        return null;
    }

    public interface ImageCache {
        android.graphics.Bitmap getBitmap(String string);
        void putBitmap(String string, android.graphics.Bitmap bitmap);
    }

    public static class ImageContainer {
        public ImageContainer() {
        }
    }

    public static class ImageListener {
        public ImageListener() {
        }
    }
}
