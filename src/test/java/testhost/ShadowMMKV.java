package testhost;

import com.tencent.mmkv.MMKV;
import com.tencent.mmkv.MMKVLogLevel;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.Map;

// Stand-in for MMKV's native core (libmmkv.so), which cannot load on the host JVM under Robolectric:
// the JNI methods of com.tencent.mmkv.MMKV keep their values in memory, one map per mmap id, so the
// library's own Java code (and the app's BaseStore over it) runs unchanged.
@Implements(value = MMKV.class, isInAndroidSdk = false)
public class ShadowMMKV {
    private static final Map<String, Long> handles = new HashMap<>();
    private static final Map<Long, Map<String, Object>> stores = new HashMap<>();

    private static Map<String, Object> store(long handle) {
        Map<String, Object> map = stores.get(handle);
        if (map == null) {
            map = new HashMap<>();
            stores.put(handle, map);
        }
        return map;
    }

    @Resetter
    public static void reset() {
        handles.clear();
        stores.clear();
    }

    @Implementation
    protected static String doInitialize(String rootDir, String cacheDir, MMKV.LibLoader loader, MMKVLogLevel logLevel, boolean wantLogReDirecting) {
        // each test's app has files of its own, so its stores start empty (the resetter is not called between tests)
        if (!rootDir.equals(ReflectionHelpers.getStaticField(MMKV.class, "rootDir"))) stores.clear();
        ReflectionHelpers.setStaticField(MMKV.class, "rootDir", rootDir);
        return rootDir;
    }

    @Implementation
    protected static long getMMKVWithID(String mmapID, int mode, String cryptKey, String rootPath, long expectedCapacity) {
        Long handle = handles.get(mmapID);
        if (handle == null) {
            handle = (long) handles.size() + 1;
            handles.put(mmapID, handle);
        }
        return handle;
    }

    @Implementation
    protected static long getDefaultMMKV(int mode, String cryptKey) {
        return getMMKVWithID("mmkv.default", mode, cryptKey, null, 0);
    }

    @Implementation
    protected static boolean checkProcessMode(long handle) {
        return true;
    }

    private boolean put(long handle, String key, Object value) {
        store(handle).put(key, value);
        return true;
    }

    @SuppressWarnings("unchecked")
    private <T> T read(long handle, String key, T defaultValue) {
        Object value = store(handle).get(key);
        if (value == null || defaultValue == null || defaultValue.getClass() == value.getClass()) {
            return value == null ? defaultValue : (T) value;
        }
        // a key read as another type than it was written: numbers and booleans convert as the native store does
        double number = value instanceof Boolean ? ((Boolean) value ? 1 : 0) : value instanceof Number ? ((Number) value).doubleValue() : 0;
        Object converted = defaultValue instanceof Boolean ? (Object) (number != 0)
                : defaultValue instanceof Integer ? (Object) (int) number
                : defaultValue instanceof Long ? (Object) (long) number
                : defaultValue instanceof Float ? (Object) (float) number
                : defaultValue instanceof Double ? (Object) number
                : defaultValue;
        return (T) converted;
    }

    /** A key written as another kind (a number or flag read as text or bytes) reads as the default, as natively. */
    private <T> T readAs(long handle, String key, T defaultValue, Class<T> type) {
        Object value = store(handle).get(key);
        return type.isInstance(value) ? type.cast(value) : defaultValue;
    }

    @Implementation protected boolean encodeBool(long h, String k, boolean v) { return put(h, k, v); }
    @Implementation protected boolean encodeBool_2(long h, String k, boolean v, int e) { return put(h, k, v); }
    @Implementation protected boolean decodeBool(long h, String k, boolean d) { return read(h, k, d); }
    @Implementation protected boolean encodeInt(long h, String k, int v) { return put(h, k, v); }
    @Implementation protected boolean encodeInt_2(long h, String k, int v, int e) { return put(h, k, v); }
    @Implementation protected int decodeInt(long h, String k, int d) { return read(h, k, d); }
    @Implementation protected boolean encodeLong(long h, String k, long v) { return put(h, k, v); }
    @Implementation protected boolean encodeLong_2(long h, String k, long v, int e) { return put(h, k, v); }
    @Implementation protected long decodeLong(long h, String k, long d) { return read(h, k, d); }
    @Implementation protected boolean encodeFloat(long h, String k, float v) { return put(h, k, v); }
    @Implementation protected boolean encodeFloat_2(long h, String k, float v, int e) { return put(h, k, v); }
    @Implementation protected float decodeFloat(long h, String k, float d) { return read(h, k, d); }
    @Implementation protected boolean encodeDouble(long h, String k, double v) { return put(h, k, v); }
    @Implementation protected boolean encodeDouble_2(long h, String k, double v, int e) { return put(h, k, v); }
    @Implementation protected double decodeDouble(long h, String k, double d) { return read(h, k, d); }
    @Implementation protected boolean encodeString(long h, String k, String v) { return v == null ? remove(h, k) : put(h, k, v); }
    @Implementation protected boolean encodeString_2(long h, String k, String v, int e) { return encodeString(h, k, v); }
    @Implementation protected String decodeString(long h, String k, String d) { return readAs(h, k, d, String.class); }
    @Implementation protected boolean encodeSet(long h, String k, String[] v) { return v == null ? remove(h, k) : put(h, k, v.clone()); }
    @Implementation protected boolean encodeSet_2(long h, String k, String[] v, int e) { return encodeSet(h, k, v); }
    @Implementation protected String[] decodeStringSet(long h, String k) { return readAs(h, k, null, String[].class); }
    @Implementation protected boolean encodeBytes(long h, String k, byte[] v) { return v == null ? remove(h, k) : put(h, k, v.clone()); }
    @Implementation protected boolean encodeBytes_2(long h, String k, byte[] v, int e) { return encodeBytes(h, k, v); }
    @Implementation protected byte[] decodeBytes(long h, String k) { return readAs(h, k, null, byte[].class); }
    @Implementation protected boolean containsKey(long h, String k) { return store(h).containsKey(k); }
    @Implementation protected long count(long h, boolean filterExpire) { return store(h).size(); }
    @Implementation protected void removeValueForKey(long h, String k) { store(h).remove(k); }
    @Implementation protected String[] allKeys(long h, boolean filterExpire) { return store(h).keySet().toArray(new String[0]); }

    @Implementation
    protected void removeValuesForKeys(String[] keys) {
        long h = ReflectionHelpers.getField(realObject(), "nativeHandle");
        for (String k : keys) store(h).remove(k);
    }

    @Implementation
    protected void clearAll() {
        long h = ReflectionHelpers.getField(realObject(), "nativeHandle");
        store(h).clear();
    }

    @Implementation protected void sync(boolean sync) { }
    @Implementation protected String mmapID() {
        long h = ReflectionHelpers.getField(realObject(), "nativeHandle");
        for (Map.Entry<String, Long> e : handles.entrySet()) if (e.getValue() == h) return e.getKey();
        return null;
    }

    private boolean remove(long h, String k) {
        store(h).remove(k);
        return true;
    }

    @org.robolectric.annotation.RealObject
    private MMKV real;

    private MMKV realObject() {
        return real;
    }
}
