/*
 * Holds one event's type, value, priority, name and an optional extras map, with public key
 * constants for these fields. Everything but extras is fixed at construction, and extras is
 * created empty on first read when none was given.
 */
package com.sigmob.sdk.base.macro;

import java.util.HashMap;
import java.util.Map;

import to.jp.df.download.StringDecoder;

public class EventInfo {

    public static final String NAME = StringDecoder.decode("");
    public static final String EXTRAS = StringDecoder.decode("");
    public static final String PRIORITY = StringDecoder.decode("");
    public static final String TYPE = StringDecoder.decode("");
    public static final String VALUE = StringDecoder.decode("");
    public static final String SIGE_KEY = StringDecoder.decode("");
    private final String type;
    private final String name;
    private final int priority;
    private final String value;
    private Map<String, Object> extras;

    /**
     * Extras may be null; getExtras replaces it with an empty map on first access.
     */
    public EventInfo(String type, String value, int priority, String name, Map<String, Object> extras) {
        this.type = type;
        this.name = name;

        this.extras = extras;

        this.value = value;
        this.priority = priority;

    }


    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    /**
     * Returns the live map, so changes by callers stay in this event.
     */
    public Map<String, Object> getExtras() {

        if (extras == null) {
            extras = new HashMap<String, Object>();
        }

        return extras;
    }

    public int getPriority() {
        return priority;
    }

    public String getValue() {
        return value;
    }
}
