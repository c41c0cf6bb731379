// Stand-in for AOSP's rastermill FrameSequence (animated WebP/GIF decoder, used by the Kuaishou ad SDK's end card):
// the native decoder is not available here, so it reports itself disabled and decodes nothing.
package android.support.rastermill;

import java.io.InputStream;

public class FrameSequence {
    public static boolean isEnable() {
        return false;
    }

    public static FrameSequence decodeStream(InputStream stream) {
        return null;
    }
}
