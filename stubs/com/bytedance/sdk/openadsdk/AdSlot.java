// Stand-in for the Pangle ad SDK's AdSlot: the code id, count, sizes and media extra of a load request.
package com.bytedance.sdk.openadsdk;

import org.json.JSONException;
import org.json.JSONObject;

public class AdSlot {
    private final Builder b;

    AdSlot(Builder b) {
        this.b = b;
    }

    public String getCodeId() {
        return b.codeId;
    }

    public int getAdCount() {
        return b.adCount;
    }

    public float getExpressViewAcceptedWidth() {
        return b.expressWidth;
    }

    public float getExpressViewAcceptedHeight() {
        return b.expressHeight;
    }

    public int getImgAcceptedWidth() {
        return b.imageWidth;
    }

    public int getImgAcceptedHeight() {
        return b.imageHeight;
    }

    public String getMediaExtra() {
        return b.mediaExtra;
    }

    public boolean isSupportDeepLink() {
        return b.supportDeepLink;
    }

    public JSONObject toJsonObj() {
        JSONObject json = new JSONObject();
        try {
            json.put("mCodeId", b.codeId);
            json.put("mAdCount", b.adCount);
            json.put("mMediaExtra", b.mediaExtra);
        } catch (JSONException ignored) {
        }
        return json;
    }

    public static class Builder {
        private String codeId;
        private int adCount = 1;
        private float expressWidth;
        private float expressHeight;
        private int imageWidth;
        private int imageHeight;
        private String mediaExtra;
        private boolean supportDeepLink;

        public Builder setCodeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        public Builder setAdCount(int adCount) {
            this.adCount = adCount;
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            this.expressWidth = width;
            this.expressHeight = height;
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            this.imageWidth = width;
            this.imageHeight = height;
            return this;
        }

        public Builder setMediaExtra(String mediaExtra) {
            this.mediaExtra = mediaExtra;
            return this;
        }

        public Builder setSupportDeepLink(boolean support) {
            this.supportDeepLink = support;
            return this;
        }

        public AdSlot build() {
            return new AdSlot(this);
        }
    }
}
