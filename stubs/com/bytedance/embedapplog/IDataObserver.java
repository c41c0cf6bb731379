// Stand-in for the ByteDance AppLog/crash SDK's IDataObserver (not in the first commit): called members only.
package com.bytedance.embedapplog;

public interface IDataObserver {
    default void onRemoteAbConfigGet(boolean flag, org.json.JSONObject jSONObject) {}
}
