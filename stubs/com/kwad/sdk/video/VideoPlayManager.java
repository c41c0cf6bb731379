// Stand-in for the Kuaishou ad SDK's VideoPlayManager (not in the first commit): called members only.
package com.kwad.sdk.video;

public class VideoPlayManager {
    public com.kwad.sdk.video.VideoPlayListenerGroup listeners;
    public VideoPlayManager() {
    }
}
