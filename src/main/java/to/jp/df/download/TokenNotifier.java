/*
 * Contract for registering a Listener. Listener declares no methods, so it only marks a type.
 */
package to.jp.df.download;

public interface TokenNotifier {

    void register(Listener listener);

    public interface Listener {

    }

}
