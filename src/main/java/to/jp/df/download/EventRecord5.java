package to.jp.df.download;

import android.content.Context;

import org.json.JSONObject;

/** An event for the old AppLog: category, tag, label, two values and its extra JSON. */
public class EventRecord5 {
    public Context context;
    public String category;
    public String tag;
    public String label;
    public long value;
    public long extValue;
    public JSONObject extra;
}
