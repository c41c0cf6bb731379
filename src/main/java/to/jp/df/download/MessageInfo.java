/*
 * Represents a DownloadRequest whose fields are filled once through a nested Builder, either by
 * hand or by fromJson, which reads a JSON object with keys from StringDecoder.decode. fromJson
 * sets scalar fields directly and hands the tag, attribute and keyword arrays to three helper
 * methods before building. The only setter on a built object is setEndTime.
 */
package to.jp.df.download;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageInfo implements DownloadRequest {
    private long startTime;
    private long endTime;
    private boolean enabled;
    private int count;
    private String title;
    private String url;
    private String link;
    private ActionInfo action;
    private List<String> tags;
    private JSONObject extras;
    private String name;
    private List<String> keywords;
    private String category;
    private String source;
    private String label;
    private Map<String, String> attributes;
    private boolean visible;
    private boolean clickable;
    private boolean sticky;
    private JSONObject params;
    private boolean repeatable;


    private String message;
    private String text;
    private boolean autoClose;
    private int priority;
    private String type;
    private TrackerConfig config;
    private boolean important;

    private UriResolver meta;

    /**
     * Copies references, not contents: the lists, the map and the JSON objects are shared with the
     * Builder, so two objects built from one Builder share them too.
     */
    private MessageInfo(Builder builder) {
        this.startTime = builder.startTime;
        this.endTime = builder.endTime;
        this.enabled = builder.enabled;
        this.count = builder.count;
        this.title = builder.title;
        this.url = builder.url;
        this.link = builder.link;
        this.action = builder.action;
        this.tags = builder.tags;
        this.extras = builder.extras;
        this.name = builder.name;
        this.keywords = builder.keywords;
        this.category = builder.category;
        this.source = builder.source;
        this.label = builder.label;
        this.attributes = builder.attributes;
        this.visible = builder.visible;
        this.clickable = builder.clickable;
        this.sticky = builder.sticky;
        this.params = builder.params;
        this.repeatable = builder.repeatable;
        this.message = builder.message;
        this.text = builder.text;
        this.autoClose = builder.autoClose;
        this.priority = builder.priority;
        this.type = builder.type;
        this.config = builder.config;
        this.important = builder.important;
        this.meta = builder.meta;
    }

    @Override
    public long getStartTime() {
        return startTime;
    }

    @Override
    public long getEndTime() {
        return endTime;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getSource() {
        return source;
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public Map<String, String> getAttributes() {
        return attributes;
    }

    @Override
    public boolean isVisible() {
        return visible;
    }

    @Override
    public boolean isClickable() {
        return clickable;
    }

    @Override
    public boolean isSticky() {
        return sticky;
    }


    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public boolean isAutoClose() {
        return autoClose;
    }

    @Override
    public int getPriority() {
        return priority;
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public ActionInfo getAction() {
        return action;
    }

    @Override
    public List<String> getTags() {
        return tags;
    }

    @Override
    public JSONObject getExtras() {
        return extras;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public TrackerConfig getConfig() {
        return config;
    }

    @Override
    public boolean isImportant() {
        return important;
    }

    @Override
    public UriResolver getMeta() {
        return meta;
    }

    /**
     * Starts with enabled, visible, clickable and repeatable true and sticky false; numbers start
     * at 0 and objects at null. Every setter returns this, so calls can be chained.
     */
    public static final class Builder {
        private long startTime;
        private long endTime;
        private String name;
        private String source;
        private boolean enabled = true;
        private String category;
        private List<String> tags;
        private boolean visible = true;
        private List<String> keywords;
        private boolean clickable = true;
        private ActionInfo action;
        private boolean sticky = false;
        private int count;
        private JSONObject extras;
        private String label;
        private JSONObject params;
        private boolean repeatable = true;

        private boolean autoClose;
        private int priority;
        private String type;
        private String url;

        private String message;
        private String text;
        private String title;
        private boolean important;
        private UriResolver meta;
        private TrackerConfig config;
        private Map<String, String> attributes;
        private String link;

        public Builder setStartTime(long startTime) {
            this.startTime = startTime;
            return this;
        }

        public Builder setEndTime(long endTime) {
            this.endTime = endTime;
            return this;
        }

        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public Builder setCount(int count) {
            this.count = count;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setLink(String link) {
            this.link = link;
            return this;
        }

        public Builder setAction(ActionInfo action) {
            this.action = action;
            return this;
        }

        public Builder setTags(List<String> tags) {
            this.tags = tags;
            return this;
        }

        public Builder setExtras(JSONObject extras) {
            this.extras = extras;
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setKeywords(List<String> keywords) {
            this.keywords = keywords;
            return this;
        }

        public Builder setCategory(String category) {
            this.category = category;
            return this;
        }

        public Builder setSource(String source) {
            this.source = source;
            return this;
        }

        public Builder setLabel(String label) {
            this.label = label;
            return this;
        }

        public Builder setAttributes(Map<String, String> attributes) {
            this.attributes = attributes;
            return this;
        }

        public Builder setVisible(boolean visible) {
            this.visible = visible;
            return this;
        }

        public Builder setClickable(boolean clickable) {
            this.clickable = clickable;
            return this;
        }

        public Builder setSticky(boolean sticky) {
            this.sticky = sticky;
            return this;
        }

        public Builder setParams(JSONObject params) {
            this.params = params;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setAutoClose(boolean autoClose) {
            this.autoClose = autoClose;
            return this;
        }

        public Builder setImportant(boolean important) {
            this.important = important;
            return this;
        }

        /**
         * Can be called more than once; each call makes a new object from the Builder's current
         * values.
         */
        public MessageInfo build() {
            return new MessageInfo(this);
        }
    }

    /**
     * Returns null for null input and also when any step throws, so this method never hands back a
     * half-filled message. Missing string keys become empty strings through optString, while
     * missing objects stay null.
     */
    public static MessageInfo fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        Builder builder = new Builder();
        try {

            // visible, clickable and sticky are true only when the stored number is exactly 1. A
            // missing key (read as 0) or a value of 2 gives false, which overrides the Builder's
            // true default for visible and clickable. enabled is not read here and stays true. The
            // action is built from one JSON string plus two empty strings.
            builder
                    .setStartTime(JsonUtils.optLong(json, StringDecoder.decode("")))
                    .setCount(json.optInt(StringDecoder.decode("")))
                    .setEndTime(JsonUtils.optLong(json, StringDecoder.decode("")))
                    .setTitle(json.optString(StringDecoder.decode("")))
                    .setUrl(json.optString(StringDecoder.decode("")))
                    .setName(json.optString(StringDecoder.decode("")))
                    .setSource(json.optString(StringDecoder.decode("")))
                    .setLink(json.optString(StringDecoder.decode("")))
                    .setAction(new ActionInfo(json.optString(StringDecoder.decode("")),"",""))
                    .setLabel(json.optString(StringDecoder.decode("")))
                    .setVisible(json.optInt(StringDecoder.decode("")) == 1)
                    .setClickable(json.optInt(StringDecoder.decode(""))  == 1)
                    .setSticky(json.optInt(StringDecoder.decode("")) == 1)
                    .setParams(json.optJSONObject(StringDecoder.decode("")))
                    .setCategory(json.optString(StringDecoder.decode("")))
                    .setExtras(json.optJSONObject(StringDecoder.decode("")));
            // These run after the chained setters, and an exception in any of them goes to the
            // catch that returns null.
            parseTags(json, builder);
            parseAttributes(json, builder);
            parseKeywords(json, builder);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return builder.build();
    }

    /**
     * An absent array leaves tags null, while an empty array gives an empty list. Each element is
     * read with optString, so it is stored as a string.
     */
    private static void parseTags(JSONObject json, Builder builder) {
        JSONArray tagsArray = json.optJSONArray(StringDecoder.decode(""));
        if (tagsArray != null) {
            List<String> listTag = new ArrayList<>();
            for (int i = 0; i < tagsArray.length(); i++) {
                String tag = tagsArray.optString(i);
                listTag.add(tag);
            }
            builder.setTags(listTag);
        }
    }


    /**
     * Pairs the two arrays by index over the length of the key array. A missing value reads as an
     * empty string, extra values are ignored, and a repeated key keeps its last value: keys [a, b,
     * a] with values [1, 2] give {a: "", b: "2"}. If either array is absent, attributes stay null.
     */
    private static void parseAttributes(JSONObject json, Builder builder) {
        JSONArray attributeKeysArray = json.optJSONArray(StringDecoder.decode(""));
        JSONArray attributeValuesArray = json.optJSONArray(StringDecoder.decode(""));
        if (attributeKeysArray != null && attributeValuesArray != null) {
            Map<String, String> mapAttributes = new HashMap<>();
            for (int i = 0; i < attributeKeysArray.length(); i++) {
                String attributeKey = attributeKeysArray.optString(i);
                String attributeValue = attributeValuesArray.optString(i);
                mapAttributes.put(attributeKey, attributeValue);
            }
            builder.setAttributes(mapAttributes);
        }
    }

    /**
     * Unlike parseTags, an empty array leaves keywords null instead of setting an empty list.
     */
    private static void parseKeywords(JSONObject json, Builder builder) {
        JSONArray keywordsArray = json.optJSONArray(StringDecoder.decode(""));
        if (keywordsArray != null && keywordsArray.length() > 0) {
            List<String> list = new ArrayList<>();
            for (int i = 0; i < keywordsArray.length(); i++) {
                String tag = keywordsArray.optString(i);
                list.add(tag);
            }
            builder.setKeywords(list);
        }
    }

    /**
     * Lets a caller move the end time after construction; it is the only method that changes a
     * built object.
     */
    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
