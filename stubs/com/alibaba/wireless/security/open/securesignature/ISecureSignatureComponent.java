// Stand-in for the Alibaba SecurityGuard SDK's ISecureSignatureComponent: signs a request with the app's key.
package com.alibaba.wireless.security.open.securesignature;

import com.alibaba.wireless.security.open.SecurityGuardParamContext;

public interface ISecureSignatureComponent {
    String signRequest(SecurityGuardParamContext context, String authCode);
}
