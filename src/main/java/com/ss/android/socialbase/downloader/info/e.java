package com.ss.android.socialbase.downloader.info;

/**
 * An HTTP request header of a download task, as the app code names it: fff() the name, ffe() the value.
 */
public class e extends HttpHeader {

    public e(String name, String value) {
        super(name, value);
    }

    public String fff() {
        return getName();
    }

    public String ffe() {
        return getValue();
    }
}
