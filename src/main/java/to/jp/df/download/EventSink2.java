package to.jp.df.download;

import java.util.Map;

import org.json.JSONObject;

/** Takes sampled usage records of a type (SamplingReporter). */
public interface EventSink2 {
    void reportMap(String type, Map<String, Object> content);

    void reportJson(String type, JSONObject json);
}
