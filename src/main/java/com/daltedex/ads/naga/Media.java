package com.daltedex.ads.naga;

/** The media (video) part of a native ad. */
public interface Media {
}
