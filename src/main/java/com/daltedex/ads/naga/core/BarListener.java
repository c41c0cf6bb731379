package com.daltedex.ads.naga.core;

/** Hears the reward page's bottom bar. */
public interface BarListener {
}
