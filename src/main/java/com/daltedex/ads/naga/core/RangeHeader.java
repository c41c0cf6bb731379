/*
 * Parses a client's request header block into a start offset, a flag for whether a range was
 * given, and a captured value, using two precompiled patterns. parse reads lines up to the first
 * empty one and passes them, joined, to the constructor.
 */
package com.daltedex.ads.naga.core;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import to.jp.df.download.StringDecoder;

public class RangeHeader {
    
    public static final Pattern startPattern = Pattern.compile(StringDecoder.decode(""));
    public static final Pattern valuePattern = Pattern.compile(StringDecoder.decode(""));
    
    public final long start;
    public final boolean hasRange;
    public final String value;

    public RangeHeader(String header) {
        if (header == null) {
            throw new NullPointerException();
        }
        // Without a range match the start stays -1, which gives start 0 and hasRange false. A
        // match of 0 gives start 0 with hasRange true.
        long spos = -1;
        Matcher matcher = startPattern.matcher(header);
        if (matcher.find()) {
            // Long.parseLong throws NumberFormatException for a captured number that does not fit
            // in a long.
            spos = Long.parseLong(matcher.group(1));
        }
        start = Math.max(0, spos);
        hasRange = spos >= 0;

        Matcher valueMatcher = valuePattern.matcher(header);
        // The value match is required; a header without it throws IllegalArgumentException that
        // includes the header text.
        if (valueMatcher.find()) {
            value = valueMatcher.group(1);
        } else {
            throw new IllegalArgumentException(StringDecoder.decode("") + header + StringDecoder.decode(""));
        }
    }

    public static RangeHeader parse(InputStream stream) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(stream, StringDecoder.decode("")));
        String len;
        StringBuilder builder = new StringBuilder();
        while (true) {
            len = reader.readLine();
            // Stops at a blank line, or at end of stream where readLine returns null. Each kept
            // line has its '\n' restored.
            if (TextUtils.isEmpty(len)) {
                break;
            }
            builder.append(len).append('\n');
        }
        return new RangeHeader(builder.toString());
    }

    @Override
    public String toString() {
        return AdTracker.newBuilder(StringDecoder.decode("")).append(start)
                .append(StringDecoder.decode("")).append(hasRange)
                .append(StringDecoder.decode("")).append(value)
                .append('\'')
                .append('}')
                .toString();
    }
}
