package com.daltedex.ads.naga.core;

/** The tracking url macros by meaning. */
public final class ReportKeys {
    public static final ReportKey START_TIME = ReportKey.m;
    public static final ReportKey END_TIME = ReportKey.n;
    public static final ReportKey PACKAGE_NAME = ReportKey.j;
    public static final ReportKey INSTALL_DETAIL = ReportKey.g;
    public static final ReportKey SOURCE = ReportKey.o;
    public static final ReportKey CLICK_TYPE = ReportKey.p;

    private ReportKeys() {
    }
}
