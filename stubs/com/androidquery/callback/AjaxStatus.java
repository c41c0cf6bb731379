// Stand-in for AQuery's AjaxStatus (com.androidquery, not served): the HTTP status of an ajax request.
package com.androidquery.callback;

public class AjaxStatus {
    private final int code;

    public AjaxStatus(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
