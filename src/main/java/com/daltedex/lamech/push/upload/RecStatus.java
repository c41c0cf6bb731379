package com.daltedex.lamech.push.upload;

/** Whether a push message reached the app. */
public enum RecStatus {
    RECEIVED("received"),
    INVALID("invalid");

    private final String content;

    RecStatus(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    /** Detail of the status. */
    public static final class Info {
        private final String content;

        public Info(String content) {
            this.content = content == null ? "" : content;
        }

        public String getContent() {
            return content;
        }
    }
}
