package com.daltedex.ads.naga.core;

/** An express ad view with a template size. */
public interface ExpressTemplate {
}
