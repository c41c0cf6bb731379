package com.daltedex.business.func.apptracer;

/** Kind of a tracked page, and the kinds of the duration and count records the page tracker sends. */
public enum PageType {
    activity, fragment, carrack, all_duration, count;

    /** The type a page is tracked as: no page is given another type, so the default's name. */
    public static String getPageType(String page, PageType defaultType) {
        return defaultType.name();
    }
}
