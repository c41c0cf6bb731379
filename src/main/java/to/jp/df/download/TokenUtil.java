package to.jp.df.download;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

/** Ids of tracked records: nextId() is the current time in ms, kept increasing; newToken() a random session token. */
public final class TokenUtil {
    private static final AtomicLong lastId = new AtomicLong();

    private TokenUtil() {
    }

    public static long nextId() {
        long now = System.currentTimeMillis();
        return lastId.updateAndGet(previous -> Math.max(previous + 1, now));
    }

    public static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
