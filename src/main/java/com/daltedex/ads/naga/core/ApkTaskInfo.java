/*
 * Parses a JSON object into a download task description holding a URL, title, icon URL and
 * version, each read under a key produced by StringDecoder. The URL is required, while the other
 * fields become null when their key is missing or holds JSON null.
 */
package com.daltedex.ads.naga.core;

import org.json.JSONException;
import org.json.JSONObject;

import to.jp.df.download.StringDecoder;

public class ApkTaskInfo {
    public String url;
    public String title;
    public String iconUrl;
    public String version;

    public static ApkTaskInfo parse(String json) throws JSONException {
        final JSONObject o = new JSONObject(json);
        final ApkTaskInfo info = new ApkTaskInfo();

        String urlKey = StringDecoder.decode("");

        // getString throws JSONException when the key is absent or null, so parse fails instead of
        // returning an entry without a URL.
        info.url = o.getString(urlKey);

        String action = null;
        String actionKey = StringDecoder.decode("");
        if (!o.isNull(actionKey)) {
            action = o.optString(actionKey);
        }

        String titleKey = StringDecoder.decode("");

        info.title = o.isNull(titleKey) ? null : o.optString(titleKey);

        String iconKey = StringDecoder.decode("");

        info.iconUrl = o.isNull(iconKey) ? null : o.optString(iconKey);

        String versionKey = StringDecoder.decode("");

        info.version = !o.isNull(versionKey) ? o.optString(versionKey) : null;

        String protocolKey = StringDecoder.decode("");

        o.optString(protocolKey);

        return info;
    }
}
