/*
 * Supplies one server address string on request.
 */
package to.jp.df.download;

public interface ServerAddressProvider {
    String getServerAddress();
}
