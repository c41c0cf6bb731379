package com.daltedex.ads.naga.core;

import android.os.Parcel;
import android.os.Parcelable;

/** An ad's identity as reports and the landing page carry it (placement, ids, kind, texts, extra JSON). */
public class AdInfo implements Parcelable {
    public final String placementId;
    public final String adId;
    public final String slot;
    public final String creativeId;
    public final String type;
    public final String source;
    public final String title;
    public final String description;
    public final int code;
    public final String extraJson;

    public AdInfo(String placementId, String adId, String slot, String creativeId, String type, String source,
            String title, String description, int code, String extraJson) {
        this.placementId = placementId;
        this.adId = adId;
        this.slot = slot;
        this.creativeId = creativeId;
        this.type = type;
        this.source = source;
        this.title = title;
        this.description = description;
        this.code = code;
        this.extraJson = extraJson;
    }

    /** The info of a session's ad; {@code url} is the link the event is about. */
    public static AdInfo create(AdSession session, String url) {
        AdData2 creative = session.creative;
        AdConfig2 config = creative == null ? null : creative.config;
        return new AdInfo(
                creative == null ? null : creative.placementId,
                session.adId,
                url,
                creative == null ? null : creative.adId,
                creative == null ? null : String.valueOf(creative.adType),
                creative == null ? null : creative.sourceId,
                config == null ? null : config.title,
                config == null ? null : config.description,
                creative == null ? 0 : creative.index,
                session.adInfo == null ? null : session.adInfo.getMediaExtra());
    }

    protected AdInfo(Parcel in) {
        placementId = in.readString();
        adId = in.readString();
        slot = in.readString();
        creativeId = in.readString();
        type = in.readString();
        source = in.readString();
        title = in.readString();
        description = in.readString();
        code = in.readInt();
        extraJson = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(placementId);
        dest.writeString(adId);
        dest.writeString(slot);
        dest.writeString(creativeId);
        dest.writeString(type);
        dest.writeString(source);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeInt(code);
        dest.writeString(extraJson);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AdInfo> CREATOR = new Creator<AdInfo>() {
        @Override
        public AdInfo createFromParcel(Parcel in) {
            return new AdInfo(in);
        }

        @Override
        public AdInfo[] newArray(int size) {
            return new AdInfo[size];
        }
    };
}
