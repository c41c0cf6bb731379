package com.daltedex.business.config;

/** Kinds of ad material a placement of the account configuration may have (MaterialBean.type). */
public enum MaterialType {
    embedded,
    popup,
    strip,
    incentive,
    splash,
    draw
}
