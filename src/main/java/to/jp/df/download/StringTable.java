/*
 * Holds four static arrays of decoded strings, built when the interface is first initialised, with
 * 29, 1, 7 and 1 entries respectively.
 */
package to.jp.df.download;

public interface StringTable {
    /**
     * Interface fields are implicitly public, static and final, so each array reference is fixed,
     * although its entries can still be reassigned by any caller.
     */
    static String[] stringsPrimary = {
            StringDecoder.decode(""), StringDecoder.decode(""),StringDecoder.decode(""),StringDecoder.decode(""),StringDecoder.decode(""),
            StringDecoder.decode(""),StringDecoder.decode(""),StringDecoder.decode(""),StringDecoder.decode(""),StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""),StringDecoder.decode(""),StringDecoder.decode(""),StringDecoder.decode(""),
            StringDecoder.decode(""),StringDecoder.decode(""),StringDecoder.decode(""),StringDecoder.decode(""),StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""),StringDecoder.decode(""),StringDecoder.decode(""),StringDecoder.decode(""),
            StringDecoder.decode(""),StringDecoder.decode(""),StringDecoder.decode(""),StringDecoder.decode(""),
    };
    static String[] stringsSecondary = {
            StringDecoder.decode(""),
    };
    static String[] stringsTertiary = {
            StringDecoder.decode(""), StringDecoder.decode(""),StringDecoder.decode(""),StringDecoder.decode(""),StringDecoder.decode(""),StringDecoder.decode(""),StringDecoder.decode(""),
    };
    static String[] stringsQuaternary = {
            StringDecoder.decode(""),
    };
}
