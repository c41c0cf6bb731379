package com.daltedex.ads.naga;

/** Told when the user dismisses ("dislikes") an express ad. */
public interface DislikeInteractionCallback {
    void onSelected(int position, String value);
}
