package com.daltedex.ads.naga.core;

/**
 * The macros of a tracking url (ReportBuilder replaces each by its value): a..f the view size and the touch
 * positions, g the install detail, i the click status, j the package/place, k the user, l the ad, m the start
 * time, n the end time, o the source, p the click type.
 */
public enum ReportKey {
    a, b, c, d, e, f, g, h, i, j, k, l, m, n, o, p
}
