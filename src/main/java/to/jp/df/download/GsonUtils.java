/*
 * Holds one Gson instance, created with default settings in the static initializer, and wraps it
 * with two helpers that handle null input before Gson sees it.
 */
package to.jp.df.download;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;

public class GsonUtils {
    public static Gson gson;

    static {
        if (gson == null) {
            gson = new GsonBuilder().create();
        }
    }

    /**
     * A null source is rejected with IOException, where Gson would write the literal "null".
     */
    public static String toJson(Object src) throws IOException {
        if (src == null) {
            throw new IOException(StringDecoder.decode(""));
        }
        return gson.toJson(src);
    }

    public static <T> T fromJson(String json, Class<T> cls) {
        // Null or empty input returns null without calling Gson; any other malformed text reaches
        // Gson, which throws JsonSyntaxException.
        if (json == null || "".equals(json)) return null;
        return gson.fromJson(json, cls);
    }
}
