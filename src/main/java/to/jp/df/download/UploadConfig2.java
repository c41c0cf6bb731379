/*
 * Holds upload settings in plain fields, filled either by a Builder or left at their defaults by
 * the public no-argument constructor. Four of them are exposed through the ConfigProvider2
 * getters.
 */
package to.jp.df.download;

public class UploadConfig2 implements ConfigProvider2 {

    private int batchSize;
    private int interval;
    private boolean debug;
    private boolean enabled;
    private boolean async;
    private int retryCount;
    private Object payload;
    private boolean compressed;
    private int timeout;

    /**
     * Leaves every field at 0, false or null, so isEnabled reports false.
     */
    public UploadConfig2() {
    }

    /**
     * Takes the Builder's values at build time: the primitives are copied, while the payload
     * object is shared by reference.
     */
    private UploadConfig2(UploadConfig2.Builder builder) {
        this.batchSize = builder.batchSize;
        this.interval = builder.interval;
        this.debug = builder.debug;
        this.enabled = builder.enabled;
        this.async = builder.async;
        this.retryCount = builder.retryCount;
        this.payload = builder.payload;
        this.compressed = builder.compressed;
        this.timeout = builder.timeout;
    }

    @Override
    public int getBatchSize() {
        return batchSize;
    }

    @Override
    public int getInterval() {
        return interval;
    }

    @Override
    public boolean isDebug() {
        return debug;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Fields start at 0, false or null, so a flag left unset, such as enabled, reads as false.
     * Each setter returns this for chaining.
     */
    public static final class Builder {
        private int batchSize;
        private int interval;
        private boolean debug;
        private boolean enabled;
        private boolean async;
        private int retryCount;
        private Object payload;
        private boolean compressed;
        private int timeout;

        public Builder setBatchSize(int batchSize) {
            this.batchSize = batchSize;
            return this;
        }

        public Builder setInterval(int interval) {
            this.interval = interval;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public Builder setAsync(boolean async) {
            this.async = async;
            return this;
        }

        public Builder setPayload(Object payload) {
            this.payload = payload;
            return this;
        }

        public Builder setCompressed(boolean compressed) {
            this.compressed = compressed;
            return this;
        }

        /**
         * Later setter calls on the same Builder do not change a config that is already built,
         * except through the shared payload object.
         */
        public UploadConfig2 build() {
            return new UploadConfig2(this);
        }
    }
}
