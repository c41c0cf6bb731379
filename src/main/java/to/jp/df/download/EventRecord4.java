/*
 * Holds a snapshot of a DownloadRequest plus a sent flag, and converts it to and from a JSON
 * object whose keys come from StringDecoder.decode. The constructor copies the request fields,
 * toJson writes them out, and fromJson rebuilds a record from that JSON.
 */
package to.jp.df.download;

import androidx.annotation.NonNull;

import org.json.JSONObject;

public class EventRecord4 {

    private long startTime;
    private long endTime;
    /**
     * Starts at 1 for records made with the no-argument constructor, but fromJson sets it to 0
     * when the key is missing.
     */
    private int version = 1;
    private String url;
    private long createdAt;
    private String title;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Defaults to true, yet fromJson sets false when the key is absent, because optBoolean falls
     * back to false.
     */
    private boolean enabled = true;
    private JSONObject extras;

    private int priority;
    private String type;
    private long delay;
    private boolean sent;

    public EventRecord4() {
    }

    /**
     * createdAt is read from the clock here, while the currentTime argument is stored in delay, so
     * delay holds the caller's value and not a time taken in this constructor.
     */
    public EventRecord4(@NonNull DownloadRequest request, boolean sent, long currentTime) {
        this.startTime = request.getStartTime();
        this.endTime = request.getEndTime();
        this.title = request.getTitle();
        this.url = request.getUrl();
        this.createdAt = System.currentTimeMillis();
        this.extras = request.getExtras();
        this.enabled = request.isEnabled();
        this.priority = request.getPriority();
        this.type = request.getType();
        this.delay = currentTime;
        this.sent = sent;
    }



    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public JSONObject getExtras() {
        return extras;
    }

    public void setExtras(JSONObject extras) {
        this.extras = extras;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getPriority() {
        return priority;
    }

    public String getType() {
        return type;
    }

    public void setDelay(long delay) {
        this.delay = delay;
    }

    public long getDelay() {
        return delay;
    }

    public void setSent(boolean sent) {
        this.sent = sent;
    }

    public boolean isSent() {
        return sent;
    }

    /**
     * A null title, url, type or extras leaves its key out, because org.json's put removes a key
     * when given null. A throw stops the remaining puts, and the partly filled object is returned.
     */
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StringDecoder.decode(""), startTime);
            jsonObject.put(StringDecoder.decode(""), endTime);
            jsonObject.put(StringDecoder.decode(""), title);
            jsonObject.put(StringDecoder.decode(""), version);
            jsonObject.put(StringDecoder.decode(""), url);
            jsonObject.put(StringDecoder.decode(""), enabled);
            jsonObject.put(StringDecoder.decode(""), createdAt);
            jsonObject.put(StringDecoder.decode(""), this.extras);
            jsonObject.put(StringDecoder.decode(""), this.priority);
            jsonObject.put(StringDecoder.decode(""), this.type);
            jsonObject.put(StringDecoder.decode(""), this.delay);
            jsonObject.put(StringDecoder.decode(""), this.sent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Missing keys fall back to 0, an empty string or false through the opt getters. A round trip
     * through toJson and back therefore turns a null title into an empty string.
     */
    public static EventRecord4 fromJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        EventRecord4 event = new EventRecord4();
        try {
            event.setStartTime(JsonUtils.optLong(jsonObject, StringDecoder.decode("")));
            event.setEndTime(JsonUtils.optLong(jsonObject, StringDecoder.decode("")));
            event.setTitle(jsonObject.optString(StringDecoder.decode("")));
            event.setVersion(jsonObject.optInt(StringDecoder.decode("")));
            event.setUrl(jsonObject.optString(StringDecoder.decode("")));
            event.setEnabled(jsonObject.optBoolean(StringDecoder.decode("")));
            event.setCreatedAt(JsonUtils.optLong(jsonObject, StringDecoder.decode("")));
            event.setPriority(jsonObject.optInt(StringDecoder.decode("")));
            event.setType(jsonObject.optString(StringDecoder.decode("")));
            event.setDelay(JsonUtils.optLong(jsonObject, StringDecoder.decode("")));
            // getBoolean throws when this key is absent or not a boolean. The outer catch then
            // returns the record with every earlier field set and extras still null.
            event.setSent(jsonObject.getBoolean(StringDecoder.decode("")));
            try {
                event.setExtras(jsonObject.optJSONObject(StringDecoder.decode("")));
            } catch (Exception e) {
                event.setExtras( (JSONObject) null);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return event;
    }

    /**
     * Gives callers a non-null object to read from. When the record has extras, that same object
     * is returned, so changing it changes the record.
     */
    public static JSONObject extrasOf(EventRecord4 event) {
        return event != null && event.getExtras() != null ? event.getExtras() : new JSONObject();
    }
}
