// Stand-in for the Pangle ad SDK's AdRecord (not in the first commit): called members only.
package com.bytedance.sdk.openadsdk.core.model;

public class AdRecord {
    public AdRecord() {
    }
    public void setHtml(String string) {
    }
    public void setRequestHeaders(java.util.Map map) {
    }
    public void setUrl(String string) {
    }
    public long toJson() {
        return 0L;
    }
}
