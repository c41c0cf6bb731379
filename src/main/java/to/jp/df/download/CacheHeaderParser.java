package to.jp.df.download;

import anet.channel.util.HttpHelper;

import anetwork.channel.cache.Cache;

import java.text.DateFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class CacheHeaderParser {

    private static final TimeZone GMT;

    private static final DateFormat httpDateFormat;

    static {
        GMT = TimeZone.getTimeZone(StringDecoder.decode(""));
        httpDateFormat = new SimpleDateFormat(StringDecoder.decode(""), Locale.US);
        httpDateFormat.setTimeZone(GMT);
    }

    public static String formatDate(final long time) {
        return httpDateFormat.format(new Date(time));
    }

    /**
     * Parses a header date.
     *
     * @param datetime header value
     * @return milliseconds since January 1, 1970, 00:00:00.0 UTC, or 0 if it could not be parsed.
     */
    private static long parseDate(final String datetime) {
        if (datetime.length() == 0) {
            return 0;
        }
        try {
            final ParsePosition pos = new ParsePosition(0);
            final Date parsedDate = httpDateFormat.parse(datetime, pos);
            if (pos.getIndex() != datetime.length()) {
                // the entire string must have been consumed
                return 0;
            }
            return parsedDate.getTime();
        } catch (final Exception e) {
            // Date could not be parsed.
            return 0;
        }
    }

    public static Cache.Entry parseEntry(final Map<String, List<String>> responseHeaders) {
        final long now = System.currentTimeMillis();

        final String headerValue = HttpHelper.getSingleHeaderFieldByKey(responseHeaders, StringDecoder.decode(""));
        boolean hasCacheControl = false;
        long maxAge = 0;

        if (headerValue != null) {
            hasCacheControl = true;
            final String[] tokens = headerValue.split(StringDecoder.decode(""));
            for (int i = 0; i < tokens.length; i++) {
                final String token = tokens[i].trim();
                if (token.equals(StringDecoder.decode(""))) {
                    return null;
                } else if (token.equals(StringDecoder.decode(""))) {
                    maxAge = 0;
                    break;
                } else if (token.startsWith(StringDecoder.decode(""))) {
                    try {
                        maxAge = Long.parseLong(token.substring(8));
                    } catch (final Exception e) {
                    }
                }
            }
        }

        long serverDate = 0;
        final String serverDateString = HttpHelper.getSingleHeaderFieldByKey(responseHeaders, StringDecoder.decode(""));
        if (serverDateString != null) {
            serverDate = parseDate(serverDateString);
        }

        long expiresTime = 0;
        final String expiresString = HttpHelper.getSingleHeaderFieldByKey(responseHeaders, StringDecoder.decode(""));
        if (expiresString != null) {
            expiresTime = parseDate(expiresString);
        }

        long lastModifiedTime = 0;
        final String lastModifiedString = HttpHelper.getSingleHeaderFieldByKey(responseHeaders, StringDecoder.decode(""));
        if (lastModifiedString != null) {
            lastModifiedTime = parseDate(lastModifiedString);
        }

        final String eTag = HttpHelper.getSingleHeaderFieldByKey(responseHeaders, StringDecoder.decode(""));

        long ttl = now;
        if (hasCacheControl) {
            ttl = now + maxAge * 1000;
        } else if (serverDate > 0 && expiresTime >= serverDate) {
            ttl = now + (expiresTime - serverDate);
        } else if (lastModifiedTime <= 0) {
            ttl = 0;
        }
        if (ttl == 0 && eTag == null) {
            return null;
        }

        final Cache.Entry entry = new Cache.Entry();
        entry.etag = eTag;
        entry.ttl = ttl;
        entry.serverDate = serverDate;
        entry.lastModified = lastModifiedTime;
        entry.responseHeaders = responseHeaders;

        return entry;
    }

}
