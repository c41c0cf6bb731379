/*
 * Contract for the show gates that BasicPopup combines. canImpression returns a status string that
 * is compared to a constant. opportunity runs on every show attempt before the check, and
 * impression runs after a material is shown.
 */
package com.eldedor.android.mediation.wrapper;

import to.jp.df.download.StringDecoder;

public interface Interceptor {
    String CHECK_SHOW_STATUS_SUCCESS = StringDecoder.decode("");

    /**
     * 由外部判断，是否可以show
     */
    String canImpression();

    /**
     * 由外部任意时机调用
     */
    void opportunity();

    /**
     * 由外部在确定可以展示时调用
     */
    void impression();

    public static final class Companion {
        private Companion() {
        }

        public static final String CHECK_SHOW_STATUS_SUCCESS = StringDecoder.decode("");

        static final Companion INSTANCE;

        static {
            Companion companion = new Companion();
            INSTANCE = companion;
        }
    }

    public static final Companion COMPANION = Companion.INSTANCE;
}
