package com.daltedex.ads.naga.core;

/** Told when a template video played to its end. */
public interface ProgressController {
    void setCompleted(boolean completed);
}
