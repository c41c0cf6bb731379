// Stand-in for the Kuaishou ad SDK's DecodedResult (not in the first commit): called members only.
package com.kwad.sdk.core.imageloader.core.decode;

public class DecodedResult {
    public android.graphics.Bitmap mBitmap;
    public android.support.rastermill.FrameSequence mFrameSequence;
    public DecodedResult() {
    }
}
