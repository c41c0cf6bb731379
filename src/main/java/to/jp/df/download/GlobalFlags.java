/*
 * Holds one process-wide mutable switch, off by default, that any code may read or set.
 */
package to.jp.df.download;

public class GlobalFlags {

    public static boolean enabled = false;
}
