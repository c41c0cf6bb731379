/*
 * Process-wide mutable label and code, defaulting to an empty string and -1.
 */
package to.jp.df.download;

public class SharedState {

    public static String label = "";
    public static int code = -1;

}
