// Stand-in for the Sigmob ad SDK's ImageType (not in the first commit): called members only.
package com.sigmob.sdk.splash;

public class ImageType {
    public static com.sigmob.sdk.splash.ImageType ImageTypeGIF;
    public static com.sigmob.sdk.splash.ImageType ImageTypeJPEG;
    public static com.sigmob.sdk.splash.ImageType ImageTypePNG;
    public ImageType() {
    }
    public int getValue() {
        return 0;
    }
}
