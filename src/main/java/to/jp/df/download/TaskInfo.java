package to.jp.df.download;

/**
 * What an app download's extra JSON says about it: the ad id, the log extra, whether it is an ad, the extra value.
 */
public class TaskInfo {
    private final long downloadedBytes;
    private final String md5;
    private final boolean success;
    private final long totalBytes;

    private TaskInfo(Builder builder) {
        this.downloadedBytes = builder.downloadedBytes;
        this.md5 = builder.md5;
        this.success = builder.success;
        this.totalBytes = builder.totalBytes;
    }

    /** The ad id. */
    public long getDownloadedBytes() {
        return downloadedBytes;
    }

    /** The log extra. */
    public String getMd5() {
        return md5;
    }

    public boolean isSuccess() {
        return success;
    }

    /** The extra value. */
    public long getTotalBytes() {
        return totalBytes;
    }

    public static class Builder {
        private long downloadedBytes;
        private String md5;
        private boolean success;
        private long totalBytes;

        public Builder setDownloadedBytes(long value) {
            downloadedBytes = value;
            return this;
        }

        public Builder setMd5(String value) {
            md5 = value;
            return this;
        }

        public Builder setSuccess(boolean value) {
            success = value;
            return this;
        }

        public Builder setTotalBytes(long value) {
            totalBytes = value;
            return this;
        }

        public TaskInfo build() {
            return new TaskInfo(this);
        }
    }
}
