/*
 * Reads a JSON value as a long by parsing its string form, returning 0 for a null object, a
 * missing key, or text such as 4.2 that is not a whole number.
 */
package to.jp.df.download;

import org.json.JSONObject;

public class JsonUtils {
    public static long optLong(JSONObject json, String name) {
        if (json == null) {
            return 0L;
        }
        String str_value = json.optString(name);
        Long ret = 0L;
        try {
            ret = Long.valueOf(str_value);
        } catch (NumberFormatException e) {

        }
        return ret;
    }
}
