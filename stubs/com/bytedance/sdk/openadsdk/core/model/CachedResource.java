// Stand-in for the Pangle ad SDK's CachedResource (not in the first commit): called members only.
package com.bytedance.sdk.openadsdk.core.model;

public class CachedResource {
    public CachedResource() {
    }
    public String getHash() {
        return null;
    }
    public String getKey() {
        return null;
    }
    public String getSlot() {
        return null;
    }
    public String getTemplateVersion() {
        return null;
    }
    public String getUrl() {
        return null;
    }
    public String getVersion() {
        return null;
    }
    public com.bytedance.sdk.openadsdk.core.model.CachedResource setHash(String string) {
        return null;
    }
    public com.bytedance.sdk.openadsdk.core.model.CachedResource setKey(String string) {
        return null;
    }
    public com.bytedance.sdk.openadsdk.core.model.CachedResource setSlot(String string) {
        return null;
    }
    public com.bytedance.sdk.openadsdk.core.model.CachedResource setTemplateVersion(String string) {
        return null;
    }
    public com.bytedance.sdk.openadsdk.core.model.CachedResource setUrl(String string) {
        return null;
    }
    public com.bytedance.sdk.openadsdk.core.model.CachedResource setVersion(String string) {
        return null;
    }
}
