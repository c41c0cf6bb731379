package to.jp.df.download;

import org.json.JSONObject;

/**
 * The download layer's settings as JSON.
 */
public interface DownloadTaskConfig {
    JSONObject getConfigJson();
}
