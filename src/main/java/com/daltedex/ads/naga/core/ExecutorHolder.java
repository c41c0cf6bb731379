/*
 * One shared TaskExecutor, created when the class loads, for callers that need background threads.
 */
package com.daltedex.ads.naga.core;

import to.jp.df.download.StringDecoder;

public class ExecutorHolder {
    public static final TaskExecutor executor = new TaskExecutor(StringDecoder.decode(""));
}
