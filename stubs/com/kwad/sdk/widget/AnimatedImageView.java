// Stand-in for the Kuaishou ad SDK's AnimatedImageView (not in the first commit): called members only.
package com.kwad.sdk.widget;

public class AnimatedImageView extends android.widget.ImageView {
    public AnimatedImageView(android.content.Context context) {
        super(context);
    }
    public AnimatedImageView(android.content.Context context, android.util.AttributeSet attributeSet) {
        super(context, attributeSet);
    }
    public void setWebpStream(android.support.rastermill.FrameSequence frameSequence) {
    }
    public void start() {
    }
    public void startPlayback() {
    }
    public void stop() {
    }
    public void stopPlayback() {
    }
}
