package to.jp.df.download;

import java.util.Map;

/** Casts of the compiled Kotlin code (TypeIntrinsics): a map as a mutable map. */
public final class MapCasts {
    private MapCasts() {
    }

    @SuppressWarnings("unchecked")
    public static <K, V> Map<K, V> asMutableMap(Object map) {
        if (map != null && !(map instanceof Map)) {
            throw new ClassCastException(map.getClass().getName() + " cannot be cast to java.util.Map");
        }
        return (Map<K, V>) map;
    }
}
