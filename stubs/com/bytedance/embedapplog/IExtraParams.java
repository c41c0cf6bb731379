// Stand-in for the Pangle ad SDK (com.bytedance)'s IExtraParams (not in the first commit): called members only.
// (generated)
package com.bytedance.embedapplog;

public interface IExtraParams {
    default java.util.HashMap<String,String> getExtraParams() { return null; }
}
