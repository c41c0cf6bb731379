// Stand-in for the Pangle ad SDK (com.bytedance)'s IDataObserver (not in the first commit): called members only.
// (generated)
package com.bytedance.embedapplog;

public interface IDataObserver {
    default void onRemoteAbConfigGet(boolean flag, org.json.JSONObject jSONObject) {}
}
