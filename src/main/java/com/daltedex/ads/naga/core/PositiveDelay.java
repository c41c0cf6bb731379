/*
 * Holds a delay in milliseconds that must be positive. Zero or negative values throw
 * IllegalArgumentException.
 */
package com.daltedex.ads.naga.core;

import to.jp.df.download.StringDecoder;

public class PositiveDelay extends CacheTrimmer {
    public final long delayMillis;

    public PositiveDelay(long j) {
        if (j > 0) {
            this.delayMillis = j;
            return;
        }
        throw new IllegalArgumentException(StringDecoder.decode(""));
    }
}
