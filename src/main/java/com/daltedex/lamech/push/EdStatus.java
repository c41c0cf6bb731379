package com.daltedex.lamech.push;

/** Whether the app showed a received push message (shown, or dropped and why). */
public enum EdStatus {
    SHOWN("shown"),
    DROPPED("dropped");

    private final String content;

    EdStatus(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    /** Detail of the status, e.g. why a message was dropped. */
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
