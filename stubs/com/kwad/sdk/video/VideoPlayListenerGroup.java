// Stand-in for the Kuaishou ad SDK's VideoPlayListenerGroup (not in the first commit): called members only.
package com.kwad.sdk.video;

public class VideoPlayListenerGroup {
    public VideoPlayListenerGroup() {
    }
    public void addListener(com.kwad.sdk.contentalliance.detail.video.VideoPlayListener videoPlayListener) {
    }
    public void removeListener(com.kwad.sdk.contentalliance.detail.video.VideoPlayListener videoPlayListener) {
    }
}
