// Stand-in for the Alibaba SecurityGuard SDK's SecurityGuardManager (the network SDK's request signing and
// secure store). It holds no keys: signing and decrypting answer null (nothing signed, nothing decrypted);
// the data store keeps bytes in memory.
package com.alibaba.wireless.security.open;

import android.content.Context;

import com.alibaba.wireless.security.open.dynamicdatastore.IDynamicDataStoreComponent;
import com.alibaba.wireless.security.open.securesignature.ISecureSignatureComponent;
import com.alibaba.wireless.security.open.staticdataencrypt.IStaticDataEncryptComponent;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SecurityGuardManager {
    private static final SecurityGuardManager INSTANCE = new SecurityGuardManager();
    private final Map<String, byte[]> store = new ConcurrentHashMap<>();

    public static SecurityGuardManager getInstance(Context context) {
        return INSTANCE;
    }

    public ISecureSignatureComponent getSecureSignatureComp() {
        return (context, authCode) -> null;
    }

    public IStaticDataEncryptComponent getStaticDataEncryptComp() {
        return (mode, key, data, authCode) -> null;
    }

    public IDynamicDataStoreComponent getDynamicDataStoreComp() {
        return new IDynamicDataStoreComponent() {
            @Override
            public byte[] getByteArray(String key) {
                return store.get(key);
            }

            @Override
            public int putByteArray(String key, byte[] value) {
                store.put(key, value);
                return 1;
            }
        };
    }
}
