package to.jp.df.download;

/** String-hiding helper of the vendor copies: decodes nothing, hands the argument back (as StringDecoder does). */
public final class acf {
    private acf() {
    }

    public static String fff(String value) {
        return StringDecoder.decode(value);
    }
}
