// Stand-in for the Kuaishou ad SDK's PhotoInfo (not in the first commit): called members only.
package com.kwad.sdk.core.response.model;

public class PhotoInfo {
    public PhotoInfo() {
    }

    public static class VideoInfo {
        public float height;
        public Object heightRatio;
        public Object leftRatio;
        public Object topRatio;
        public float width;
        public Object widthRatio;
        public VideoInfo() {
        }
    }
}
