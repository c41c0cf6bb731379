// Stand-in for the Tencent GDT ad SDK's NetworkCallBack (not in the first commit): called members only.
package com.qq.e.comm.net;

public interface NetworkCallBack {
    void onException(Exception exception);
    void onResponse(com.qq.e.comm.net.rr.Request request, com.qq.e.comm.net.rr.Response response);
}
