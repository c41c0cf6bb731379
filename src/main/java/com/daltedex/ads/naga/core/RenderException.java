package com.daltedex.ads.naga.core;

/** An express ad's template could not be drawn. */
public class RenderException extends AdException {
    public RenderException(AdErrorCode error) {
        super(error);
    }
}
