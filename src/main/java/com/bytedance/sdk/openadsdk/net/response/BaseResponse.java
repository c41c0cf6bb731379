/*
 * Base type for HTTP responses: subclasses supply status, headers, body, encoding and reason
 * phrase, while this class holds the header list and the originating request. It adds two helpers.
 * findHeader() does a case-sensitive, first-match lookup over the stored headers. describeStatus()
 * maps a fixed set of status codes to decoded text, which HttpResponseAdapter returns as its
 * reason phrase. Both fields are package-private, and HttpResponseAdapter fills them in its
 * constructor.
 */
package com.bytedance.sdk.openadsdk.net.response;

import com.bytedance.sdk.openadsdk.preload.PlaylistManifest;

import java.io.InputStream;
import java.util.List;

import to.jp.df.download.StringDecoder;

public abstract class BaseResponse {

   /**
    * Package-private so subclasses in this package can fill it; when it is null or empty,
    * findHeader() returns null.
    */
   List<PlaylistManifest.ManifestEntry> headers;
   /**
    * Request that produced this response, returned as-is by getRequest().
    */
   HttpRequest2 request;

    //获取状态
    public abstract int getStatusCode();

    /**
     * if response status is between 200 to 299 means successful
     */
    public abstract boolean isSuccessful();

    /**
     * 获取请求
     */
    public HttpRequest2 getRequest() {
        return request;
    }

    public abstract String getHeader(String key, String defaultValue);

    public abstract List<PlaylistManifest.ManifestEntry> getHeaders();

    public abstract InputStream getContent();

    public abstract String getContentEncoding();

    public abstract String getReasonPhrase();

    //获取头信息
    protected PlaylistManifest.ManifestEntry findHeader(String name) {
        // A null name returns null at once instead of reaching equals() on a null reference.
        if (name == null) return null;

        if (headers != null && headers.size() > 0) {
            // Linear scan with equals(), so "Content-Type" does not match "content-type". With
            // duplicate keys, the first entry in list order wins.
            for (PlaylistManifest.ManifestEntry h : headers) {
                if (name.equals(h.key)) {
                    return h;
                }
            }
        }
        return null;
    }

    /**
     * Only 200–206, 300–305, 400–415 and 500–505 have cases. Any other code, such as 207, 416 or
     * 599, falls through every case and returns the empty string r starts with.
     */
    protected String describeStatus(int status) {
        String r = "";
        switch (status) {
            case 200:
                r = StringDecoder.decode("");
                break;
            case 201:
                r = StringDecoder.decode("");
                break;
            case 202:
                r = StringDecoder.decode("");
                break;
            case 203:
                r = StringDecoder.decode("");
                break;
            case 204:
                r = StringDecoder.decode("");
                break;
            case 205:
                r = StringDecoder.decode("");
                break;
            case 206:
                r = StringDecoder.decode("");
                break;
            case 300:
                r = StringDecoder.decode("");
                break;
            case 301:
                r = StringDecoder.decode("");
                break;
            case 302:
                r = StringDecoder.decode("");
                break;
            case 303:
                r = StringDecoder.decode("");
                break;
            case 304:
                r = StringDecoder.decode("");
                break;
            case 305:
                r = StringDecoder.decode("");
                break;
            case 400:
                r = StringDecoder.decode("");
                break;
            case 401:
                r = StringDecoder.decode("");
                break;
            case 402:
                r = StringDecoder.decode("");
                break;
            case 403:
                r = StringDecoder.decode("");
                break;
            case 404:
                r = StringDecoder.decode("");
                break;
            case 405:
                r = StringDecoder.decode("");
                break;
            case 406:
                r = StringDecoder.decode("");
                break;
            case 407:
                r = StringDecoder.decode("");
                break;
            case 408:
                r = StringDecoder.decode("");
                break;
            case 409:
                r = StringDecoder.decode("");
                break;
            case 410:
                r = StringDecoder.decode("");
                break;
            case 411:
                r = StringDecoder.decode("");
                break;
            case 412:
                r = StringDecoder.decode("");
                break;
            case 413:
                r = StringDecoder.decode("");
                break;
            case 414:
                r = StringDecoder.decode("");
                break;
            case 415:
                r = StringDecoder.decode("");
                break;
            case 500:
                r = StringDecoder.decode("");
                break;
            case 501:
                r = StringDecoder.decode("");
                break;
            case 502:
                r = StringDecoder.decode("");
                break;
            case 503:
                r = StringDecoder.decode("");
                break;
            case 504:
                r = StringDecoder.decode("");
                break;
            case 505:
                r = StringDecoder.decode("");
                break;
        }
        return r;
    }

}
