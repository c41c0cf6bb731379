package to.jp.df.download;

import org.json.JSONObject;

/**
 * A finished app download the app may remind the user to install: the task, its ad and app ids, the package,
 * the app's name, the log extra and the downloaded file. Kept as JSON between runs of the app.
 */
public class DownloadEvent {
    public long adId;
    public long groupId;
    public long extra;
    public String label;
    public String category;
    public String source;
    public String eventTag;

    public DownloadEvent(long adId, long groupId, long extra, String label, String category, String source, String eventTag) {
        this.adId = adId;
        this.groupId = groupId;
        this.extra = extra;
        this.label = label;
        this.category = category;
        this.source = source;
        this.eventTag = eventTag;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("adId", adId);
            json.put("groupId", groupId);
            json.put("extra", extra);
            json.put("label", label);
            json.put("category", category);
            json.put("source", source);
            json.put("eventTag", eventTag);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    public static DownloadEvent fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        return new DownloadEvent(json.optLong("adId"), json.optLong("groupId"), json.optLong("extra"),
                json.optString("label", null), json.optString("category", null), json.optString("source", null),
                json.optString("eventTag", null));
    }
}
