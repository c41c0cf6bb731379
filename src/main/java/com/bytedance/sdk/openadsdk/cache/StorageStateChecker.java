/*
 * Reports whether a primary storage volume is in a given state by calling a system service through
 * reflection. A lazily created singleton looks up the service and two of its methods once, at
 * construction, using the context from AppContext. isVolumeMounted then walks the volume list with
 * those handles. If the context, service or lookups are unavailable, the handles stay null and the
 * check answers false.
 */
package com.bytedance.sdk.openadsdk.cache;

import android.content.Context;

import com.bytedance.sdk.openadsdk.core.AppContext;

import java.lang.reflect.Method;

import to.jp.df.download.StringDecoder;

public class StorageStateChecker {

    private static StorageStateChecker instance;

    private Context context = null;

    private Object storageService = null;

    private Method listVolumesMethod = null;

    private Method getVolumeStateMethod = null;


    private StorageStateChecker() {
        context = AppContext.get();
        if (context != null) {
            storageService = context.getSystemService(StringDecoder.decode(""));
            try {
                listVolumesMethod = storageService.getClass().getMethod(StringDecoder.decode(""));
                getVolumeStateMethod = storageService.getClass().getMethod(StringDecoder.decode(""), String.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Double-checked locking makes sure only one instance is built, even when the first calls come
     * from several threads at once.
     */
    public static StorageStateChecker getInstance() {
        if (instance == null) {
            synchronized (StorageStateChecker.class) {
                if (instance == null) {
                    instance = new StorageStateChecker();
                }
            }
        }
        return instance;
    }

    /**
     * Any missing handle, empty volume list or reflective exception gives false.
     */
    public boolean isVolumeMounted() {
        if (storageService == null || listVolumesMethod == null || getVolumeStateMethod == null) {
            return false;
        }
        try {
            Object[] volumes = (Object[]) listVolumesMethod.invoke(storageService);
            if (volumes == null || volumes.length == 0) {
                return false;
            }
            // The path and primary-flag methods are looked up on the class of the first volume and
            // reused for every volume in the loop.
            Method getPathMethod = volumes[0].getClass().getMethod(StringDecoder.decode(""));
            Method isPrimaryMethod = volumes[0].getClass().getMethod(StringDecoder.decode(""));
            if (getPathMethod == null || isPrimaryMethod == null)  {
                return false;
            }
            for (Object volume : volumes) {
                boolean isPrimary = (boolean) isPrimaryMethod.invoke(volume);
                if (isPrimary) {
                    String path = (String) getPathMethod.invoke(volume);
                    Object state = getVolumeStateMethod.invoke(storageService, path);
                    // Only primary volumes are checked. The first one whose state equals the
                    // decoded value gives true.
                    if (state.equals(StringDecoder.decode(""))) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

}
