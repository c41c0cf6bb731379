package to.jp.df.download;

import com.github.megatronking.stringfog.xor.StringFogImpl;

public final class StringDecoder {
    private static final StringFogImpl decoder = new StringFogImpl();

    public static String decode(String value) {
        return decoder.decrypt(value, "7f5992eb1d9aa961");
    }

    public static String decrypt(String value) {
        return decode(value);
    }

    public static String decodeWithDFS(String value) {
        return decode(value);
    }

    public static String fff(String value) {
        return decode(value);
    }
}
