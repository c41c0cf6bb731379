/*
 * Receives notice when a CustomTabsClient service connection is made or lost.
 */
package to.jp.df.download;

import androidx.browser.customtabs.CustomTabsClient;

public interface CustomTabsConnectionCallback {
    void onConnected(CustomTabsClient client);
    void onDisconnected();
}
