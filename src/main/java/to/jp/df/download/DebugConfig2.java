/*
 * Holds one global mutable flag that stays false until some code sets enabled.
 */
package to.jp.df.download;

public class DebugConfig2 {
    public static boolean enabled;
}
