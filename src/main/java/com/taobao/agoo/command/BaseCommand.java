/*
 * Abstract base for the command classes: it holds the public cmd field that subclasses set before
 * serializing, plus decoded string constants that subclasses can use.
 */
package com.taobao.agoo.command;

import to.jp.df.download.StringDecoder;

public abstract class BaseCommand {
    public String cmd;
    public static final String JSON_CMD = StringDecoder.decode("");
    public static final String JSON_SUCCESS = StringDecoder.decode("");
    public static final String JSON_ERRORCODE = StringDecoder.decode("");
    public static final String JSON_DEVICE_ID = StringDecoder.decode("");
    public static final String JSON_UTDID = StringDecoder.decode("");
}
