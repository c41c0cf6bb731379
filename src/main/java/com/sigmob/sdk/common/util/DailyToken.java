/*
 * Holds a token string with a random UUID, a persistence flag and its creation time, and counts it
 * as expired once a full day has passed since creation. createExpired makes a placeholder with a
 * null token, dated just over a day back, so isExpired reports true at once. Equality and hashing
 * use the token, uuid and persistent flag but leave out the creation time.
 */
package com.sigmob.sdk.common.util;

import java.io.Serializable;
import java.util.Calendar;
import java.util.UUID;

import to.jp.df.download.StringDecoder;

public class DailyToken implements Serializable {

    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms.
     */
    private static final long DAY_MILLIS = 24 * 60 * 60 * 1000L;

    /**
     * Token
     */
    public final String token;
    /**
     * UUID
     */
    final String uuid;

    /**
     * 是否持久化
     */
    final boolean persistent;

    /**
     * Token的创建时间
     */
    final Calendar createdAt;

    DailyToken(String token, String uuid, boolean persistent,long createdTimeMillis) {
        this.token = token;
        this.uuid = uuid;
        this.persistent = persistent;

        // The creation time is a fresh Calendar set to the given epoch millis.
        createdAt = Calendar.getInstance();
        createdAt.setTimeInMillis(createdTimeMillis);
    }

    /**
     * 创建一个过期的token
     */
    public static DailyToken createExpired() {
        Calendar calendar = Calendar.getInstance();
        String uuid = generateUuid();
        //过期时间设置为昨天
        return new DailyToken(null, uuid, false, calendar.getTimeInMillis() - DAY_MILLIS - 1);
    }

    static String generateUuid() {
        return UUID.randomUUID().toString();
    }

    boolean isExpired() {
        final Calendar now = Calendar.getInstance();
        long timeDiff = now.getTimeInMillis() - createdAt.getTimeInMillis();
        // A token exactly 86,400,000 ms old already counts as expired; if the clock moves back,
        // the difference goes negative and the token reads as fresh.
        return timeDiff >= DAY_MILLIS;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (this == o) {
            return true;
        } else if (!(o instanceof DailyToken)) {
            return false;
        } else {
            DailyToken that = (DailyToken) o;

            // A null token equals only another null token, while uuid is dereferenced directly and
            // must be non-null.
            return this.persistent == that.persistent
                    && (this.token == null ? that.token == null : this.token.equals(that.token))
                    && this.uuid.equals(that.uuid);
        }
    }

    @Override
    public int hashCode() {
        int result = token != null ? token.hashCode() : 0;
        result = 31 * result + uuid.hashCode();
        result = 31 * result + (persistent ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return StringDecoder.decode("") + createdAt + StringDecoder.decode("") + token + '\'' +
                StringDecoder.decode("") + uuid + '\'' +
                StringDecoder.decode("") + persistent +
                '}';
    }
}
