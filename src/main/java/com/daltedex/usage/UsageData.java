package com.daltedex.usage;

import java.io.Serializable;

/** One usage record as the usage cache keeps it on disk: its type, its path (event) and its values as JSON. */
public class UsageData implements Serializable {
    private static final long serialVersionUID = 1L;

    public String type;
    public String path;
    public String value;
}
