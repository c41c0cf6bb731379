// Stand-in for the Pangle ad SDK's network library (adnet): IHttpStack, a pluggable HTTP stack (the stand-in
// queue always uses HttpURLConnection).
package com.bytedance.sdk.adnet.face;

public interface IHttpStack {
}
