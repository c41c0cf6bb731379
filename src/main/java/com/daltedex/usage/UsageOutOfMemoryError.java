package com.daltedex.usage;

/** Thrown by the usage cache when listing its files ran out of memory (too many cached records). */
public class UsageOutOfMemoryError extends Error {
    public UsageOutOfMemoryError() {
        super("usage cache out of memory");
    }
}
