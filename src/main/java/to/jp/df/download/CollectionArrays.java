package to.jp.df.download;

import java.util.Collection;

import kotlin.jvm.internal.CollectionToArray;

/** Collection.toArray for the Kotlin collection copies (Kotlin's CollectionToArray); kotlin-stdlib does the work. */
public final class CollectionArrays {
    private CollectionArrays() {
    }

    public static Object[] toArray(Collection<?> collection) {
        return CollectionToArray.toArray(collection);
    }

    public static Object[] toArray(Collection<?> collection, Object[] array) {
        return CollectionToArray.toArray(collection, array);
    }
}
