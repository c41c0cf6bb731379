// Stand-in for the Alibaba SecurityGuard SDK's SecurityGuardParamContext: the parameters of a signing request.
package com.alibaba.wireless.security.open;

import java.util.HashMap;
import java.util.Map;

public class SecurityGuardParamContext {
    public String appKey;
    public Map<String, String> paramMap = new HashMap<>();
    public int requestType;
}
