/*
 * Defines the tracking callbacks for session, page and click events, which DefaultTracker
 * implements. TrackerDefaults supplies Kotlin-style default arguments. Each helper nulls the
 * optional parameters flagged in its bit mask before forwarding to the real method, and throws
 * when the marker argument is not null.
 */
package to.jp.df.download;

public interface Tracker {
    void sessionStart(String eventTime);

    void sessionRestart(String eventTime);

    void sessionPause(String eventName);

    void sessionEnd(String eventTime);

    void pageShow(String category, String label3, String eventName, String behaviorName);

    void pageHide(String category, String label3, String eventName, String behaviorName);

    void trackAction(String category, String behaviorName, String eventTime);

    final class TrackerDefaults {
        /**
         * Bit 2 clears label3, bit 4 clears eventName and bit 8 clears behaviorName; category has
         * no bit and must always be given. For example, mask 6 nulls label3 and eventName but
         * keeps behaviorName.
         */
        public static void pageShow(Tracker tracker, String category, String label3, String eventName, String behaviorName, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException(PacketSender.decode(""));
            } else {
                if ((mask & 2) != 0) {
                    label3 = (String)null;
                }

                if ((mask & 4) != 0) {
                    eventName = (String)null;
                }

                if ((mask & 8) != 0) {
                    behaviorName = (String)null;
                }

                tracker.pageShow(category, label3, eventName, behaviorName);
            }
        }

        /**
         * Same mask layout as pageShow, forwarding to pageHide.
         */
        public static void pageHide(Tracker tracker, String category, String label3, String eventName, String behaviorName, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException(PacketSender.decode(""));
            } else {
                if ((mask & 2) != 0) {
                    label3 = (String)null;
                }

                if ((mask & 4) != 0) {
                    eventName = (String)null;
                }

                if ((mask & 8) != 0) {
                    behaviorName = (String)null;
                }

                tracker.pageHide(category, label3, eventName, behaviorName);
            }
        }

        /**
         * Only bit 4 is read, and it clears eventTime; category and behaviorName are always
         * forwarded as given.
         */
        public static void trackAction(Tracker tracker, String category, String behaviorName, String eventTime, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException(PacketSender.decode(""));
            } else {
                if ((mask & 4) != 0) {
                    eventTime = (String)null;
                }

                tracker.trackAction(category, behaviorName, eventTime);
            }
        }
    }
}
