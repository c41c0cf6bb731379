package com.daltedex.ads.naga.core;

import java.util.List;

/** The request-level part of an ad response (ResponseParser): its item list. */
public class AdConfig3 {
    public List<String> items;
}
