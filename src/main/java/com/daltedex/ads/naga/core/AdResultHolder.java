package com.daltedex.ads.naga.core;

import androidx.annotation.NonNull;

import java.util.List;

public class AdResultHolder {
    public final AdConfig5 adInfo;
    public final List<String> impressionUrls;
    public final List<String> clickUrls;

    public AdResultHolder(@NonNull AdConfig5 adInfo, List<String> impressionUrls, List<String> clickUrls) {
        this.adInfo = adInfo;
        this.impressionUrls = impressionUrls;
        this.clickUrls = clickUrls;
    }
}
