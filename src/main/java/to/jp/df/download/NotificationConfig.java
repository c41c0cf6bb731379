package to.jp.df.download;

import java.util.Map;

import download.api.core.model.RequestCallback;

/**
 * Sends the download layer's requests (statistics) to a server.
 */
public interface NotificationConfig {
    void sendRequest(String method, String url, Map<String, Object> params, RequestCallback callback);
}
