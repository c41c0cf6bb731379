package to.jp.df.download;

public class EnvConfig {
    public static int mode = 255;

    public static String getPrimaryValue() {
        switch (mode) {
            case 0:
                return StringDecoder.decode("");
            case 2:
                return StringDecoder.decode("");
            case 3:
                return StringDecoder.decode("");
            default:
                return "";
        }
    }

    public static String getSecondaryValue() {
        switch (mode) {
            case 0:
                return StringDecoder.decode("");
            case 2:
                return StringDecoder.decode("");
            case 3:
                return StringDecoder.decode("");
            default:
                return "";
        }
    }

    public static synchronized void setMode(int i) {
        mode = i;
    }
}
