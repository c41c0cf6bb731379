// Stand-in for the Tencent GDT ad SDK's PlainRequest: a request whose body and response are sent and read as they are.
package com.qq.e.comm.net.rr;

import java.net.HttpURLConnection;

public class PlainRequest extends AbstractRequest {
    public PlainRequest(String url, Method method, byte[] postData) {
        super(url, method, postData);
    }

    @Override
    public Response initResponse(HttpURLConnection connection) {
        return new AbstractResponse(connection) {
        };
    }
}
