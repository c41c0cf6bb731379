// Stand-in for the Alibaba SecurityGuard SDK's IDynamicDataStoreComponent: a byte store by key.
package com.alibaba.wireless.security.open.dynamicdatastore;

public interface IDynamicDataStoreComponent {
    byte[] getByteArray(String key);

    int putByteArray(String key, byte[] value);
}
