package to.jp.df.download;

import android.app.ActivityManager;

public class AnrFormatter {
    static String format(ActivityManager.ProcessErrorStateInfo p) {
        return StringDecoder.decode("") +
                StringDecoder.decode("")
                + p.condition + "\n" +
                StringDecoder.decode("")
                + p.processName + "\n" +
                StringDecoder.decode("")
                + p.pid + "\n" +
                StringDecoder.decode("")
                + p.uid + "\n" +
                StringDecoder.decode("")
                + p.tag + "\n" +
                StringDecoder.decode("")
                + p.shortMsg + "\n" +
                StringDecoder.decode("")
                + p.longMsg + "\n" +
                StringDecoder.decode("");
    }
}
