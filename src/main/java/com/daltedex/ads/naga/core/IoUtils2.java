package com.daltedex.ads.naga.core;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/** Charsets of the line reader. */
public final class IoUtils2 {
    public static final Charset CHARSET = StandardCharsets.US_ASCII;

    private IoUtils2() {
    }
}
