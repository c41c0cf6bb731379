package to.jp.df.download;

/** String-hiding helper: decodes nothing, hands the argument back (as StringDecoder does). */
public final class StringCodec {
    private StringCodec() {
    }

    public static String decode(String value) {
        return StringDecoder.decode(value);
    }
}
