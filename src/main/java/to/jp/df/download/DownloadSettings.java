package to.jp.df.download;

/**
 * How the ad SDK's download events are sent (DownloadEventBuilder.buildSdkEvent): the tag they carry, whether
 * they are sent, whether the ad is a paid (clickable) one or an important one, the message shown, and whether
 * the notice closes by itself.
 */
public class DownloadSettings {
    public static final class Builder {
        private String tag;
        private boolean enabled;
        private boolean clickable;
        private boolean important;
        private String message;
        private boolean autoClose;

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public Builder setClickable(boolean clickable) {
            this.clickable = clickable;
            return this;
        }

        public Builder setImportant(boolean important) {
            this.important = important;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setAutoClose(boolean autoClose) {
            this.autoClose = autoClose;
            return this;
        }

    }
}
