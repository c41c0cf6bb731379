/*
 * Immutable holder for three strings, exposed as public final fields and shown by toString with
 * each value followed by a quote.
 */
package com.sigmob.sdk.base.macro;

import to.jp.df.download.StringDecoder;

public class StringTriple {
    public final String first;
    public final String second;
    public final String third;

    public StringTriple(String first, String second, String third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }
    
    @Override
    public String toString() {
        return StringDecoder.decode("") + first + '\'' +
                StringDecoder.decode("") + second + '\'' +
                StringDecoder.decode("") + third + '\'' +
                '}';
    }
}
