package com.daltedex.ads.naga.core;

import java.util.List;

/** A parsed ad response (ResponseParser): its request config and its ads. */
public class AdPayload {
    public AdConfig3 config;
    public List<AdData2> ads;
}
