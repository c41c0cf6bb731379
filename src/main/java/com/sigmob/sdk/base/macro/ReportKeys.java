/*
 * Gathers string key constants for report fields such as revenue, creative and campaign ids, click
 * and replay times, and view, close and skip flags; it has no behaviour.
 */
package com.sigmob.sdk.base.macro;

import to.jp.df.download.StringDecoder;

public class ReportKeys {
    public static final String REVENUE_USD = StringDecoder.decode("");
    public static final String REVENUE_CNY = StringDecoder.decode("");

    public static final String CRID = StringDecoder.decode("");
    public static final String CAMP_ID = StringDecoder.decode("");
    public static final String REPLAY_TIME = StringDecoder.decode("");
    public static final String CLICK_TIME = StringDecoder.decode("");
    public static final String APP_ID = StringDecoder.decode("");
    public static final String REQUEST_ID = StringDecoder.decode("");
    public static final String CLICK_ID = StringDecoder.decode("");
    public static final String TRUE_VIEW = StringDecoder.decode("");
    public static final String TRUE_CLOSE = StringDecoder.decode("");
    public static final String TRUE_SKIP = StringDecoder.decode("");
    public static final String AD_OBJ_INFO = StringDecoder.decode("");



    /**
     * Private so the class serves only as a holder of constants.
     */
    private ReportKeys() {
    }
}
