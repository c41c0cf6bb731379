/*
 * Contract for sending a request to a URL with parameters and reporting the result through a
 * Callback3.
 */
package to.jp.df.download;

import java.util.Map;

public interface Requester {
    void request(String url, Map<String, Object> params, Callback3 callback);

}
