package com.daltedex.ads.naga.core;

import com.daltedex.ads.naga.Media;

/** A native ad's video: its content, session and click helper. */
public class NativeMedia implements Media {
    public final AdConfig2 content;
    public final AdSession session;
    public final AdViewHelper helper;

    public NativeMedia(AdConfig2 content, AdSession session, AdViewHelper helper) {
        this.content = content;
        this.session = session;
        this.helper = helper;
    }
}
