package com.daltedex.ads.naga.core;

/** An ad view whose touches are not recorded for the click macros. */
public interface TouchExemptAdView {
}
