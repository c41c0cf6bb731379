// Stand-in for the Tencent GDT ad SDK's S2SSRequest: a POST of report data to its server (sent as it is here).
package com.qq.e.comm.net.rr;

import java.net.HttpURLConnection;

public class S2SSRequest extends AbstractRequest {
    public S2SSRequest(String url, byte[] data) {
        super(url, Method.POST, data);
    }

    @Override
    public Response initResponse(HttpURLConnection connection) {
        return new AbstractResponse(connection) {
        };
    }
}
