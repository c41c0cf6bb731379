/*
 * Null check that throws NullPointerException with the given message and otherwise returns its
 * argument.
 */
package to.jp.df.download;

public class Preconditions {
    public static <T> T requireNonNull(T obj, String m) {
        if (obj == null) {
            throw new NullPointerException(m);
        }
        return obj;
    }
}
