package com.daltedex.ads.naga.core;

import android.text.TextUtils;

/** Download listeners are kept per placement and ad. */
public final class ListenerKey {
    public final String placementId;
    public final String adId;

    public ListenerKey(String placementId, String adId) {
        this.placementId = placementId;
        this.adId = adId;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ListenerKey)) {
            return false;
        }
        ListenerKey other = (ListenerKey) obj;
        return TextUtils.equals(placementId, other.placementId) && TextUtils.equals(adId, other.adId);
    }

    @Override
    public int hashCode() {
        return (placementId == null ? 0 : placementId.hashCode()) * 31 + (adId == null ? 0 : adId.hashCode());
    }
}
