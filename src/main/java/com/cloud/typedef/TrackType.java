package com.cloud.typedef;

/** Kind of a tracked record (event, page, ad, session) and, per kind, the type it is reported under. */
public enum TrackType {
    EVENT, PAGE, AD, SESSION;

    /** Type of a tracked event. */
    public enum Event {
        PAGE_SHOW, PAGE_HIDE, CLICK, SESSION_START, SESSION_RESTART, SESSION_PAUSE, SESSION_END;

        public String getType() {
            return name();
        }
    }

    /** Type of a tracked page. */
    public enum Page {
        ACTIVITY, FULL_SCREEN_FRAGMENT;

        public String getType() {
            return name();
        }
    }

    /** Type of a tracked ad event. */
    public enum Ad {
        AD_SHOWN, AD_CLICK, AD_CLOSE, AD_LOAD_FAIL;

        public String getType() {
            return name();
        }
    }
}
