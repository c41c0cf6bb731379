/*
 * Receives one named event together with its parameter map.
 */
package to.jp.df.download;

import java.util.Map;

public interface EventSink3 {

    void send(String name, Map<String, Object> par);
}
