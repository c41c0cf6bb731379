/*
 * Reports whether a class, named by a decoded string, can be loaded. It probes on the first call
 * only and caches the answer in two static flags.
 */
package to.jp.df.download;

public class ClassAvailability {

    private static boolean checked;
    private static boolean available;

    public static boolean isAvailable() {

        if (!checked) {
            try {
                Class<?> c = Class.forName(StringDecoder.decode(""));
                if (c != null) {
                    available = true;
                }
            } catch(Exception e) {
            }
            // Set even when loading threw, so a missing class is probed once and every later call
            // returns false without retrying.
            checked = true;
        }
        return available;
    }
}
