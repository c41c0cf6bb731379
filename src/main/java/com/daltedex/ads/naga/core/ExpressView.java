package com.daltedex.ads.naga.core;

/** An express view drawn from a template page. */
public interface ExpressView {
}
