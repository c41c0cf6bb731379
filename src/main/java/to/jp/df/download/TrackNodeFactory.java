/*
 * A single-method factory that builds a TrackNode from a page, start and end times, a referrer and
 * a page type.
 */
package to.jp.df.download;

import com.cloud.typedef.TrackType;

public interface TrackNodeFactory {

    TrackNode create(
            String page, long startTime, long endTime,
            String referrer, TrackType.Page type);
}
