// Stand-in for the Pangle ad SDK's HttpRequest2: url, method (0 GET, 4 HEAD), headers and alternative urls.
package com.bytedance.sdk.openadsdk.net.response;

import java.util.Map;

public class HttpRequest2 {
    public String url;
    public int method;
    public Map<String, String> headers;
    public String primaryUrl;
    public String secondaryUrl;
}
