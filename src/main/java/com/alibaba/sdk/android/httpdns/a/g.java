/*
 * IP record stored by d.java, one row per instance: id is its own row id, g the id of the host row
 * it belongs to, and m and n its two stored strings.
 */
package com.alibaba.sdk.android.httpdns.a;

import to.jp.df.download.StringDecoder;

public class g {
    public long g;
    public long id;
    public String m;
    public String n;

    @Override
    public String toString() {
        return new StringBuilder(128).append(StringDecoder.decode("")).append(StringDecoder.decode("")).append(this.id).append(StringDecoder.decode("")).append(StringDecoder.decode("")).append(this.g).append(StringDecoder.decode("")).append(StringDecoder.decode("")).append(this.m).append(StringDecoder.decode("")).append(StringDecoder.decode("")).append(this.n).append(StringDecoder.decode("")).toString();
    }
}
