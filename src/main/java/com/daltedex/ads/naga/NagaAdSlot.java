package com.daltedex.ads.naga;

/** One ad request's slot: the placement and, for rewarded video, the user and the reward. */
public class NagaAdSlot {
    private final String placementId;
    private final String[] placementItemIds;
    private final String userId;
    private final int rewardAmount;
    private final String rewardName;
    private final String mediaExtra;

    private NagaAdSlot(Builder builder) {
        this.placementId = builder.placementId;
        this.placementItemIds = builder.placementItemIds;
        this.userId = builder.userId;
        this.rewardAmount = builder.rewardAmount;
        this.rewardName = builder.rewardName;
        this.mediaExtra = builder.mediaExtra;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String[] getPlacementItemIds() {
        return placementItemIds;
    }

    public String getUserId() {
        return userId;
    }

    public int getRewardAmount() {
        return rewardAmount;
    }

    public String getRewardName() {
        return rewardName;
    }

    public String getMediaExtra() {
        return mediaExtra;
    }

    public static class Builder {
        private String placementId;
        private String[] placementItemIds;
        private String userId;
        private int rewardAmount;
        private String rewardName;
        private String mediaExtra;

        public Builder placementId(String placementId) {
            this.placementId = placementId;
            return this;
        }

        public Builder placementItemIds(String... placementItemIds) {
            this.placementItemIds = placementItemIds;
            return this;
        }

        public Builder userId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder rewardAmount(int rewardAmount) {
            this.rewardAmount = rewardAmount;
            return this;
        }

        public Builder rewardName(String rewardName) {
            this.rewardName = rewardName;
            return this;
        }

        public Builder mediaExtra(String mediaExtra) {
            this.mediaExtra = mediaExtra;
            return this;
        }

        public NagaAdSlot build() {
            return new NagaAdSlot(this);
        }
    }
}
