package to.jp.df.download;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/** Collection helpers of the compiled Kotlin code (CollectionsKt): listOf, toList, firstOrNull, sizes. */
public final class CollectionJoiner {
    private CollectionJoiner() {
    }

    /** A read-only list of the elements. */
    public static <T> List<T> listOf(T[] elements) {
        return elements.length == 0 ? Collections.<T>emptyList() : Collections.unmodifiableList(Arrays.asList(elements));
    }

    /** A list of the collection's elements. */
    public static <T> List<T> toList(Iterable<? extends T> iterable) {
        List<T> list = new ArrayList<>();
        for (T element : iterable) {
            list.add(element);
        }
        return list;
    }

    public static <T> T firstOrNull(List<? extends T> list) {
        return list == null || list.isEmpty() ? null : list.get(0);
    }

    /** The collection's size, or the default for an iterable of unknown size. */
    public static <T> int collectionSizeOrDefault(Iterable<? extends T> iterable, int defaultSize) {
        return iterable instanceof Collection ? ((Collection<?>) iterable).size() : defaultSize;
    }
}
