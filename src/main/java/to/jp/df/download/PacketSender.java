package to.jp.df.download;

/** String-hiding helper of the tracking code: decodes nothing, hands the argument back (as StringDecoder does). */
public final class PacketSender {
    private PacketSender() {
    }

    public static String decode(String value) {
        return StringDecoder.decode(value);
    }
}
