package to.jp.df.download;

import java.util.concurrent.atomic.AtomicInteger;

public class IdGenerator {

    private static AtomicInteger sequence = new AtomicInteger(0);

    public static String generateId(String prefix, String suffix) {
        StringBuilder builder = new StringBuilder(16);
        if (prefix != null) {
            builder.append(prefix).append('.');
        }
        if (suffix != null) {
            builder.append(suffix).append(sequence.incrementAndGet() & 0x7FFFFFFF);
        }
        return builder.toString();
    }
}
