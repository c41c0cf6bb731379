/*
 * Groups string key constants for event names, extras, priority, type, app id, request id and
 * value; it has no behaviour.
 */
package com.sigmob.sdk.base.macro;

import to.jp.df.download.StringDecoder;

public class EventKeys {

    public static final String NAME = StringDecoder.decode("");
    public static final String EXTRAS = StringDecoder.decode("");
    public static final String PRIORITY = StringDecoder.decode("");
    public static final String TYPE = StringDecoder.decode("");
    public static final String APP_ID = StringDecoder.decode("");
    public static final String REQUEST_ID = StringDecoder.decode("");
    public static final String VALUE = StringDecoder.decode("");
}
