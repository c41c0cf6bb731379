/*
 * Identifies the device's vendor ROM once and caches the answer in static fields shared by every
 * caller. matchesRom probes in a fixed order: it runs a decoded command for each of several
 * property names, and the first non-empty output picks romType and romName; then it checks
 * Build.MANUFACTURER, then Build.DISPLAY, and finally takes the upper-cased manufacturer as the
 * type. Later calls only compare against the cached romType. getRomVersion starts detection by
 * calling matchesRom with an empty name.
 */
package to.jp.df.download;

import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class RomUtils {

    /**
     * Set together with romType by each detected branch; the final fallback leaves it unset, so
     * getRomVersion can return null.
     */
    public  static String romName;
    private static String romType;
    /**
     * Holds the output of the last probe tried, or the display string, and is overwritten by each
     * branch tested.
     */
    private static String romProp;

    public static boolean isRomTypeA() {
        return matchesRom(StringDecoder.fff(""));
    }

    public static boolean isRomTypeB() {
        return matchesRom(StringDecoder.fff(""));
    }

    public static boolean isRomTypeC() {
        return matchesRom(StringDecoder.fff(""));
    }

    public static String getRomVersion() {
        if (romName == null) {
            matchesRom("");
        }
        return romName;
    }

    public static boolean matchesRom(String typeName) {
        // Once romType is set, detection is never repeated, so the first result stands for the
        // rest of the process.
        if (romType != null) {
            return romType.equals(typeName);
        }

        // The assignment inside each condition stores the probe output, so romProp ends with
        // whatever the last tried probe returned.
        if (!TextUtils.isEmpty(romProp = execAndReadLine(StringDecoder.fff("")))) {
            romType = StringDecoder.fff("");
            romName = StringDecoder.fff("");
        } else if (!TextUtils.isEmpty(romProp = execAndReadLine(StringDecoder.fff("")))) {
            romType = StringDecoder.fff("");
            romName = StringDecoder.fff("");
        } else if (!TextUtils.isEmpty(romProp = execAndReadLine(StringDecoder.fff("")))) {
            romType = StringDecoder.fff("");
            romName = StringDecoder.fff("");
        } else if (!TextUtils.isEmpty(romProp = execAndReadLine(StringDecoder.fff("")))) {
            romType = StringDecoder.fff("");
            romName = StringDecoder.fff("");
        } else if (!TextUtils.isEmpty(romProp = execAndReadLine(StringDecoder.fff("")))) {
            romType = StringDecoder.fff("");
            romName = StringDecoder.fff("");
        } else if (!TextUtils.isEmpty(romProp = execAndReadLine(StringDecoder.fff("")))) {
            romType = StringDecoder.fff("");
            romName = StringDecoder.fff("");
        } else if (!TextUtils.isEmpty(romProp = execAndReadLine(StringDecoder.fff("")))) {
            romType = StringDecoder.fff("");
            romName = StringDecoder.fff("");
        } else if (getManufacturer().toUpperCase().contains(StringDecoder.fff(""))) {
            romType = StringDecoder.fff("");
            romName = StringDecoder.fff("");
        } else if (getManufacturer().toUpperCase().contains(StringDecoder.fff(""))) {
            romType = StringDecoder.fff("");
            romName = StringDecoder.fff("");
        } else if (getManufacturer().toLowerCase().contains(StringDecoder.fff(""))) {
            romType = StringDecoder.fff("");
            romName = StringDecoder.fff("");
        } else {
            // Build.DISPLAY is consulted only after every probe and manufacturer check has failed.
            romProp = Build.DISPLAY;
            if (romProp.toUpperCase().contains(StringDecoder.fff(""))) {
                romType = StringDecoder.fff("");
                romName = StringDecoder.fff("");
            } else {
                romProp = StringDecoder.fff("");
                romType = Build.MANUFACTURER.toUpperCase();
            }
        }
        return romType.equals(typeName);
    }

    public static String execAndReadLine(String attr) {
        BufferedReader input = null;
        try {
            // Output past the first line is ignored; an IOException yields null, and a process
            // that prints nothing also yields null from readLine.
            Process p = Runtime.getRuntime().exec(StringDecoder.fff("") + attr);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            String result = input.readLine();
            return result;
        } catch (IOException ex) {
            return null;
        } finally {
            if (null != input) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static final String getManufacturer() {
        // Null becomes "" and surrounding whitespace is trimmed, so the toUpperCase and
        // toLowerCase checks in matchesRom never receive null.
        return (null == Build.MANUFACTURER) ? "" : Build.MANUFACTURER.trim();
    }
}
