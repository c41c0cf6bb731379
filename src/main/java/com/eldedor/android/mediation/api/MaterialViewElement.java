package com.eldedor.android.mediation.api;

/** Parts of a native ad view that can take clicks. */
public enum MaterialViewElement {
    ROOT,
    TITLE,
    ICON,
    BANNER,
    DESCRIPTION,
    CTA
}
