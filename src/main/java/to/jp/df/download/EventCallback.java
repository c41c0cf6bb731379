/*
 * Receives a routed deep-link path and its query parameters from DeepLinkRouter.
 */
package to.jp.df.download;

import java.util.Map;

public interface EventCallback {
    void onEvent(String event_label, Map<String, String> map);
}
