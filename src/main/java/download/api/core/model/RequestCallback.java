package download.api.core.model;

/**
 * The answer to a request of the download layer.
 */
public interface RequestCallback {
    void onResponse(String body);

    void onError(Throwable error);
}
