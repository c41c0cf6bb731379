/*
 * Describes an analytics event built through a nested builder, whose build step reshapes the extra
 * JSON before the event object is created. build fills in a default name when none is set, and
 * when verbose is on it copies the extra entries plus name, category, duration and timestamp into
 * a separate params object. It then wraps the extra data in a new JSON object, as a string when
 * sync is set and as a nested object otherwise. The event's extra field holds that wrapper, not
 * the caller's original JSON.
 */
package to.jp.df.download;

import android.text.TextUtils;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AppEvent {
    public static class Builder {

        private String eventName;
        private String category;
        private String label;
        private boolean sync = false;
        private long duration;
        private long timestamp;
        private String source;
        private JSONObject extra;
        private List<String> tags;
        private int priority;
        private Object payload;
        private boolean verbose = false;
        private String section;
        private JSONObject params;
        private Map<String, Object> extraMap;

        public Builder setVerbose(boolean verbose) {
            this.verbose = verbose;
            return this;
        }

        public Builder() {
        }

        public Builder setEventName(String eventName) {
            this.eventName = eventName;
            return this;
        }

        public Builder setCategory(String category) {
            this.category = category;
            return this;
        }

        public Builder setLabel(String label) {
            this.label = label;
            return this;
        }

        public Builder setDuration(long duration) {
            this.duration = duration;
            return this;
        }

        public Builder setTimestamp(long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public Builder setSource(String source) {
            this.source = source;
            return this;
        }

        public Builder setSync(boolean sync) {
            this.sync = sync;
            return this;
        }

        public Builder setExtra(JSONObject extra) {
            this.extra = extra;
            return this;
        }

        public Builder setTags(List<String> tags) {
            this.tags = tags;
            return this;
        }

        public Builder setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public Builder setPayload(Object payload) {
            this.payload = payload;
            return this;
        }

        /**
         * Mutates the builder's own fields, so a second build call on the same builder would wrap
         * the already wrapped extra again.
         */
        public AppEvent build() {
            if (TextUtils.isEmpty(eventName)) {
                // An empty or null name is replaced by a fixed decoded default.
                eventName = StringDecoder.decode("");
            }
            JSONObject result = new JSONObject();
            // Gives the later put and keys calls an object to work on, so a missing extra yields
            // an empty payload rather than a null one.
            if (extra == null) {
                extra = new JSONObject();
            }
            try {
                // Map entries only fill keys the extra JSON lacks; a key already present keeps its
                // value.
                if (extraMap != null && !extraMap.isEmpty()) {
                    for (Map.Entry<String, Object> entry : extraMap.entrySet()) {
                        if (!extra.has(entry.getKey())) {
                            extra.putOpt(entry.getKey(), entry.getValue());
                        }
                    }
                }
                // section and params are filled only on verbose events; otherwise they stay null
                // in the built event.
                if (verbose) {
                    section = label;
                    params = new JSONObject();
                    // Extra entries are copied first, so the event fields written after the loop
                    // take precedence over any extra entry sharing their keys.
                    Iterator ite = extra.keys();
                    while (ite.hasNext()) {
                        String key = (String) ite.next();
                        Object value = extra.get(key);
                        params.put(key, value);
                    }
                    params.put(StringDecoder.decode(""), eventName);
                    params.put(StringDecoder.decode(""), category);
                    params.put(StringDecoder.decode(""), duration);
                    params.put(StringDecoder.decode(""), timestamp);
                }
                if (sync) {
                    // The sync form serialises extra to a string inside the wrapper instead of
                    // nesting the object.
                    result.put(StringDecoder.decode(""), extra.toString());
                    // The source is written only when the wrapper lacks that key and source is
                    // non-empty.
                    if (!result.has(StringDecoder.decode(""))) {
                        if (!TextUtils.isEmpty(source)) {
                            result.put(StringDecoder.decode(""), source);
                        }
                    }
                    result.put(StringDecoder.decode(""), StringDecoder.decode(""));
                } else {
                    result.put(StringDecoder.decode(""), extra);
                }
                // Last step of the try block: if any put throws, the exception is swallowed and
                // extra keeps its unwrapped form, still holding any merged map entries.
                extra = result;
            } catch (Exception ignored) {
            }
            return new AppEvent(this);
        }
    }

    private String eventName;
    private final String category;
    private final String label;
    private final boolean sync;
    private final long duration;
    private final String source;
    private final List<String> tags;
    private final int priority;
    private final long timestamp;
    private final JSONObject extra;
    private final Object payload;
    private boolean verbose;
    private String section;
    private JSONObject params;


    /**
     * Package-private; events come from Builder.build, which has already replaced extra with its
     * wrapper.
     */
    AppEvent(Builder builder) {
        eventName = builder.eventName;
        category = builder.category;
        label = builder.label;
        sync = builder.sync;
        duration = builder.duration;
        source = builder.source;
        timestamp = builder.timestamp;
        extra = builder.extra;
        tags = builder.tags;
        priority = builder.priority;
        payload = builder.payload;
        verbose = builder.verbose;
        section = builder.section;
        params = builder.params;
    }

    public String getCategory() {
        return category;
    }

    public String getLabel() {
        return label;
    }

    public boolean isSync() {
        return this.sync;
    }

    public JSONObject getExtra() {
        return extra;
    }

    @Override
    public String toString() {
        // Null tags, payload and params print as empty text, while other null fields print as the
        // word null through string concatenation.
        return StringDecoder.decode("") + eventName + StringDecoder.decode("") + category + StringDecoder.decode("") + label + StringDecoder.decode("") + sync + StringDecoder.decode("") + duration + StringDecoder.decode("") + source + StringDecoder.decode("") + timestamp + StringDecoder.decode("") + extra + StringDecoder.decode("") + (tags != null ? tags.toString() : "") + StringDecoder.decode("") + priority + StringDecoder.decode("") + (payload != null ? payload.toString() : "") + StringDecoder.decode("") + verbose + StringDecoder.decode("") + section + StringDecoder.decode("") + (params != null ? params.toString() : "");
    }
}
