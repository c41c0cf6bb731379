package com.daltedex.ads.naga;

/** What the host app tells the SDK at NagaAds.init: its ids and the device's ids. */
public class NagaOptions {
    private final String appId;
    private final String appChannel;
    private final String deviceId;
    private final String oaid;
    private final String phoneNumber;
    private final String token;

    private NagaOptions(Builder builder) {
        this.appId = builder.appId;
        this.appChannel = builder.appChannel;
        this.deviceId = builder.deviceId;
        this.oaid = builder.oaid;
        this.phoneNumber = builder.phoneNumber;
        this.token = builder.token;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppChannel() {
        return appChannel;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getOaid() {
        return oaid;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getToken() {
        return token;
    }

    public static class Builder {
        private String appId;
        private String appChannel;
        private String deviceId;
        private String oaid;
        private String phoneNumber;
        private String token;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder appChannel(String appChannel) {
            this.appChannel = appChannel;
            return this;
        }

        public Builder deviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder oaid(String oaid) {
            this.oaid = oaid;
            return this;
        }

        public Builder phoneNumber(String phoneNumber) {
            this.phoneNumber = phoneNumber;
            return this;
        }

        public Builder token(String token) {
            this.token = token;
            return this;
        }

        public NagaOptions build() {
            return new NagaOptions(this);
        }
    }
}
