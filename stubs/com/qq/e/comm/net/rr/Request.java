// Stand-in for the Tencent GDT ad SDK's Request: an HTTP request of its network client.
package com.qq.e.comm.net.rr;

import java.net.HttpURLConnection;
import java.util.Map;

public interface Request {
    enum Method {
        GET, POST
    }

    void addHeader(String key, String value);

    void addQuery(String key, String value);

    int getConnectionTimeOut();

    Map<String, String> getHeaders();

    Method getMethod();

    byte[] getPostData() throws Exception;

    int getPriority();

    Map<String, String> getQuerys();

    int getSocketTimeOut();

    String getUrl();

    String getUrlWithParas();

    Response initResponse(HttpURLConnection connection);

    boolean isAutoClose();

    void setConnectionTimeOut(int timeout);

    void setSocketTimeOut(int timeout);
}
