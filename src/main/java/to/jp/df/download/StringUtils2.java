/*
 * Null-tolerant string checks, plus two ways of turning a string map into text: a JSON object
 * string and a URL query string.
 */
package to.jp.df.download;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/** 字符串功能 */
public class StringUtils2 {

    public static boolean isEmpty(String text) {
        return null == text || text.length() == 0;
    }

    /**
     * Treats null and the empty string as equal; otherwise a must be non-null and equal to b, e.g.
     * (null, "") is true and ("a", null) is false.
     */
    public static boolean isEqual(String a, String b) {
        return isEmpty(a) && isEmpty(b) || a != null && a.equals(b);
    }

    /**
     * Entries with an empty key or value are dropped; a null map or any exception gives null
     * instead of a string.
     */
    public static String toJson(Map<String, String> map) {
        if (map == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject();
            Iterator<String> keys = map.keySet().iterator();
            while (keys.hasNext()) {
                String key = keys.next();
                String value = map.get(key);
                if (StringUtils2.isEmpty(key) || StringUtils2.isEmpty(value)) {
                    continue;
                }
                json.put(key, value);
            }
            return json.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Also true for text made only of whitespace, unlike isEmpty.
     */
    public static boolean isBlank(String text) {
        return null == text || text.trim().length() == 0;
    }

    /** The map as URL query text: key=value pairs joined by '&', both URL-encoded. */
    public static String toQueryString(Map<String, String> map) {
        // A null map gives an empty string here, whereas toJson returns null for it.
        if (map == null) {
            return "";
        }
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (query.length() > 0) {
                query.append('&');
            }
            query.append(android.net.Uri.encode(entry.getKey())).append('=').append(android.net.Uri.encode(entry.getValue()));
        }
        return query.toString();
    }
}
