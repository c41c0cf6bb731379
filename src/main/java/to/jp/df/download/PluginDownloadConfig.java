/*
 * Holds the download settings for one plugin, which can only be created through the nested Builder
 * because the constructor is private. The builder starts from defaults: three retries, fixed
 * default strings and both flags false. build copies the builder's current values into a new
 * instance, so one builder can produce several configs. Only some fields have getters; url,
 * pluginType, forceUpdate, extra, data and enabled are stored without one.
 */
package to.jp.df.download;

import androidx.annotation.NonNull;

public final class PluginDownloadConfig {
    private final String url;
    private final int maxRetry;
    private final String checksum;
    private final String fileName;
    private final String signature;
    private final String savePath;
    private final String name;
    private final String pluginType;
    private final boolean allowMobile;
    private final boolean forceUpdate;
    /**
     * Unlike the fields above, extra, data and enabled are not final, though no method here
     * changes them after construction.
     */
    private String extra;
    private byte[] data;
    private boolean enabled;

    private PluginDownloadConfig(boolean forceUpdate, boolean allowMobile, String pluginType, String name, String url, String checksum, String savePath, String fileName, String signature, int maxRetry, String extra, byte[] data, boolean enabled) {
        this.maxRetry = maxRetry;
        this.name = name;
        this.url = url;
        this.checksum = checksum;
        this.savePath = savePath;
        this.fileName = fileName;
        this.signature = signature;
        this.pluginType = pluginType;
        this.forceUpdate = forceUpdate;
        this.allowMobile = allowMobile;
        this.extra = extra;
        this.data = data;
        this.enabled = enabled;
    }

    public String getSavePath() {
        return savePath;
    }

    public boolean isAllowMobile() {
        return allowMobile;
    }

    public String getName() {
        return name;
    }

    public int getMaxRetry() {
        return maxRetry;
    }

    public String getFileName() {
        return fileName;
    }

    public String getChecksum() {
        return checksum;
    }

    public String getSignature() {
        return signature;
    }
    public static class Builder {
        /**
         * Stays in effect when setMaxRetry is never called or is given a non-positive value.
         */
        private int maxRetry = 3;
        private String url = StringDecoder.decode("");
        private String checksum = StringDecoder.decode("");
        private String savePath = StringDecoder.decode("");
        private String fileName = StringDecoder.decode("");
        private String signature = StringDecoder.decode("");
        private String name;
        private String pluginType = StringDecoder.decode("");
        private boolean forceUpdate = false;
        private boolean allowMobile = false;
        private String extra;
        private byte[] data;
        private boolean enabled;

        public Builder() {
        }

        /**
         * Ignores zero and negative values, so setMaxRetry(0) keeps the previous count (3 by
         * default) rather than turning retries off.
         */
        public Builder setMaxRetry(int maxRetry) {
            if (maxRetry > 0) {
                this.maxRetry = maxRetry;
            }
            return this;
        }

        public Builder setUrl(@NonNull String url) {
            this.url = url;
            return this;
        }

        public Builder setEnabled(boolean param) {
            this.enabled = param;
            return this;
        }

        /**
         * Passes values in the constructor's argument order, which differs from the field order;
         * data is handed over as the same array reference.
         */
        public PluginDownloadConfig build() {
            return new PluginDownloadConfig(this.forceUpdate, this.allowMobile, this.pluginType, this.name, this.url, this.checksum, this.savePath, this.fileName, this.signature, this.maxRetry, this.extra, this.data, this.enabled);
        }
    }
}
