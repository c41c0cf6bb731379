package com.daltedex.ads.naga.core;

/** An ad layout whose touches are not recorded for the click macros. */
public interface TouchExemptAdLayout {
}
