/*
 * Static helpers that convert between bytes and strings with one decoded charset name, compare
 * byte regions with an optional zero-padding rule, and format an archive entry as a listing line.
 * matchesBytes, arrayMatches and regionMatchesPadded all lead into the seven-argument
 * regionMatches. An unsupported charset is rethrown as an unchecked RuntimeException.
 */
package com.sigmob.util;

import com.sigmob.archive.ArchiveEntry;

import java.io.UnsupportedEncodingException;

import to.jp.df.download.StringDecoder;

public class ByteUtil {

    private ByteUtil() {
    }


    /**
     * Builds a listing-style line: 'd' or '-', a space, the size right-aligned to seven
     * characters, a space and the name. For size 1234 the loop adds three spaces, giving "-
     * 1234 name"; sizes of seven or more digits get no padding and push the name right.
     */
    public static String formatEntry(ArchiveEntry entry) {
        StringBuffer sb = new StringBuffer();
        sb.append(entry.isDirectory() ? 'd' : '-');
        String size = Long.toString(entry.getSize());
        sb.append(' ');

        for (int i = 7; i > size.length(); --i) {
            sb.append(' ');
        }

        sb.append(size).append(' ').append(entry.getName());
        return sb.toString();
    }

    public static String bytesToString(byte[] bs, int offset, int length) {
        try {
            return new String(bs, offset, length, StringDecoder.decode(""));
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    public static String bytesToString(byte[] bs) {
        try {
            return new String(bs, StringDecoder.decode(""));
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    public static boolean matchesBytes(String str, byte[] thatBytes) {
        return matchesBytes(str, thatBytes, 0, thatBytes.length);
    }

    /**
     * Encodes str with the decoded charset and compares the whole encoding against the given
     * region of thatBytes without padding, so a match needs equal lengths.
     */
    public static boolean matchesBytes(String str, byte[] thatBytes, int otherOffset, int otherLength) {
        byte[] thisBytes;
        try {
            thisBytes = str.getBytes(StringDecoder.decode(""));
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }

        return regionMatches(thisBytes, 0, thisBytes.length, thatBytes, otherOffset, otherLength, false);
    }

    public static boolean regionMatches(byte[] this_, int offset, int length, byte[] that, int otherOffset, int otherLength) {
        return regionMatches(this_, offset, length, that, otherOffset, otherLength, false);
    }

    /**
     * Compares the common prefix of both regions byte by byte, then looks at the leftover tail.
     * Without padding, unequal lengths never match; with padding, regions of 3 and 5 bytes match
     * when the first 3 agree and bytes 3 and 4 of the longer one are zero. Offsets plus lengths
     * must stay inside the arrays, or an ArrayIndexOutOfBoundsException is thrown.
     */
    public static boolean regionMatches(byte[] this_, int offset, int length, byte[] that, int otherOffset, int otherLength, boolean padded) {
        int i = 0;

        int n;
        for (n = length < otherLength ? length : otherLength; i < n; ++i) {
            if (this_[offset + i] != that[otherOffset + i]) {
                return false;
            }
        }

        if (length == otherLength) {
            return true;
        } else if (padded) {
            // With padding, the longer region may only continue with zero bytes.
            int k;
            if (length > otherLength) {
                n = length;

                for (k = otherLength; k < n; ++k) {
                    if (this_[offset + k] != 0) {
                        return false;
                    }
                }
            } else {
                n = otherLength;

                for (k = length; k < n; ++k) {
                    if (that[otherOffset + k] != 0) {
                        return false;
                    }
                }
            }

            return true;
        } else {
            return false;
        }
    }

    public static boolean arrayMatches(byte[] this_, byte[] that) {
        return regionMatches(this_, 0, this_.length, that, 0, that.length, false);
    }

    public static boolean arrayMatches(byte[] this_, byte[] that, boolean padded) {
        return regionMatches(this_, 0, this_.length, that, 0, that.length, padded);
    }

    public static byte[] toBytes(String str) {
        try {
            return str.getBytes(StringDecoder.decode(""));
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    public static boolean regionMatchesPadded(byte[] this_, int offset, int length, byte[] that, int otherOffset, int otherLength) {
        return regionMatches(this_, offset, length, that, otherOffset, otherLength, true);
    }
}
