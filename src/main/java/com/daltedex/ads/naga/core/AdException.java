package com.daltedex.ads.naga.core;

/** An ad could not be shown: the error says why. */
public class AdException extends Exception {
    public final AdErrorCode error;

    public AdException(AdErrorCode error) {
        super(error.message);
        this.error = error;
    }
}
