// Stand-in for the Alibaba SecurityGuard SDK's IStaticDataEncryptComponent: decrypts data with a stored key.
package com.alibaba.wireless.security.open.staticdataencrypt;

public interface IStaticDataEncryptComponent {
    byte[] staticBinarySafeDecryptNoB64(int mode, String key, byte[] data, String authCode);
}
