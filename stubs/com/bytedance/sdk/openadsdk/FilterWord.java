// Stand-in for the Pangle ad SDK's FilterWord (not in the first commit): called members only.
package com.bytedance.sdk.openadsdk;

public class FilterWord {
    public FilterWord() {
    }
    public long getId() {
        return 0L;
    }
    public long getIsSelected() {
        return 0L;
    }
    public long getName() {
        return 0L;
    }
    public java.util.List<com.bytedance.sdk.openadsdk.FilterWord> getOptions() {
        return null;
    }
    public boolean hasSecondOptions() {
        return false;
    }
    public boolean isValid() {
        return false;
    }
}
