package com.daltedex.ads.naga.core;

/** Options of a rewarded video load from a page (none yet). */
public class LoadOptions {
}
