// Stand-in for the Tencent GDT ad SDK's MediaView: the container a video ad plays in (a plain FrameLayout).
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }
}
