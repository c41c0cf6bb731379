/*
 * Mutable holder for a title, extra JSON, content and an enabled flag; content has a setter but no
 * getter, and enabled starts as false.
 */
package to.jp.df.download;

import org.json.JSONObject;

public class ReportInfo {
    private String title;
    private JSONObject extra;
    private String content;
    private boolean enabled;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public JSONObject getExtra() {
        return extra;
    }

    public void setExtra(JSONObject extra) {
        this.extra = extra;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
