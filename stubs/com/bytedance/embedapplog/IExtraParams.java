// Stand-in for the ByteDance AppLog/crash SDK's IExtraParams (not in the first commit): called members only.
package com.bytedance.embedapplog;

public interface IExtraParams {
    default java.util.HashMap<String,String> getExtraParams() { return null; }
}
