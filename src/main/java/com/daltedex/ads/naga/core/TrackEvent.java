/*
 * Records one named tracking event with its time and value, and prints the three fields on one
 * line with the name and value each followed by a quote.
 */
package com.daltedex.ads.naga.core;

import to.jp.df.download.StringDecoder;

public class TrackEvent {
    public final String name;
    public final long timestamp;
    public final String value;

    public TrackEvent(final String name, final long timestamp, final String value) {
        this.name = name;
        this.timestamp = timestamp;
        this.value = value;
    }

    @Override
    public String toString() {
        return AdTracker.newBuilder(StringDecoder.decode(""))
                .append(name).append('\'')
                .append(StringDecoder.decode(""))
                .append(timestamp)
                .append(StringDecoder.decode(""))
                .append(value).append('\'')
                .append('}').toString();
    }
}
