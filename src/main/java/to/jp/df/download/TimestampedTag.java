package to.jp.df.download;

import org.json.JSONObject;

/**
 * A tag kept with the time (or id) it belongs to.
 */
public class TimestampedTag {
    private long timestamp;
    private String tag;

    public TimestampedTag() {
    }

    public TimestampedTag(long timestamp, String tag) {
        this.timestamp = timestamp;
        this.tag = tag;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("timestamp", timestamp);
            json.put("tag", tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    public void fromJson(JSONObject json) {
        if (json != null) {
            timestamp = json.optLong("timestamp");
            tag = json.optString("tag", null);
        }
    }
}
