package com.daltedex.lamech.push;

/** What the user did with a shown push message. */
public enum ActStatus {
    CLICK("click"),
    CLEAN("clean");

    private final String content;

    ActStatus(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    /** Detail of an action: what the app did on it; PLACEHOLDER when it adds nothing. */
    public static final class Info {
        public static final Info PLACEHOLDER = new Info("");

        private final String content;

        public Info(String content) {
            this.content = content == null ? "" : content;
        }

        public String getContent() {
            return content;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Info && ((Info) o).content.equals(content);
        }

        @Override
        public int hashCode() {
            return content.hashCode();
        }
    }
}
