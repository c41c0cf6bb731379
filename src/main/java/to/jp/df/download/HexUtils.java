package to.jp.df.download;

public class HexUtils {
    public static String toHex(byte[] b) {

        if (b == null)
        {
            return null;
        }

        String hexDigits = StringDecoder.decode("");
        char[] pwd = hexDigits.toCharArray();

        char[] tmpPwd = new char[b.length * 2];
        for (int i = 0; i < b.length; i++) {
            tmpPwd[i * 2] = pwd[b[i] >>> 4 & 0xf];
            tmpPwd[i * 2 + 1] = pwd[b[i] & 0xf];
        }
        String t = new String(tmpPwd);
        return t;
    }
}
