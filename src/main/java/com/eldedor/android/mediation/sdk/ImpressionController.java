package com.eldedor.android.mediation.sdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Counts requests, fills, impressions and clicks per space (the "key"), platform, loader and placement, and answers
 * whether a limit allows another load. A limit is a count per day, an interval is the seconds to wait after the
 * last event; 0 means no limit.
 */
public class ImpressionController {
    private static final long DAY_MS = TimeUnit.DAYS.toMillis(1);

    private final Map<String, List<Long>> impressions = new HashMap<>();
    private final Map<String, List<Long>> clicks = new HashMap<>();
    private final Map<String, List<Long>> requests = new HashMap<>();

    private static String join(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            sb.append(part).append('|');
        }
        return sb.toString();
    }

    private static synchronized void add(Map<String, List<Long>> map, String key, long time) {
        List<Long> list = map.get(key);
        if (list == null) {
            list = new ArrayList<>();
            map.put(key, list);
        }
        list.add(time);
        Iterator<Long> it = list.iterator();
        while (it.hasNext()) {
            if (time - it.next() > DAY_MS) {
                it.remove();
            }
        }
    }

    private static synchronized boolean allows(Map<String, List<Long>> map, String key, int limit, int intervalSeconds, long now) {
        List<Long> list = map.get(key);
        if (list == null || list.isEmpty()) {
            return true;
        }
        if (limit > 0) {
            int count = 0;
            for (long t : list) {
                if (now - t < DAY_MS) {
                    count++;
                }
            }
            if (count >= limit) {
                return false;
            }
        }
        if (intervalSeconds > 0) {
            long last = list.get(list.size() - 1);
            return now - last >= TimeUnit.SECONDS.toMillis(intervalSeconds);
        }
        return true;
    }

    private static synchronized int countSince(Map<String, List<Long>> map, String key, long since) {
        List<Long> list = map.get(key);
        int count = 0;
        if (list != null) {
            for (long t : list) {
                if (t >= since) {
                    count++;
                }
            }
        }
        return count;
    }

    public void recordImpression(String key, String platform, String loader, String placement) {
        long now = System.currentTimeMillis();
        add(impressions, join(key), now);
        add(impressions, join(key, "p", platform), now);
        add(impressions, join(key, "l", loader), now);
        add(impressions, join(key, "l", loader, placement), now);
    }

    public void recordClick(String key, String platform, String loader, String placement) {
        long now = System.currentTimeMillis();
        add(clicks, join(key), now);
        add(clicks, join(key, "p", platform), now);
        add(clicks, join(key, "l", loader), now);
        add(clicks, join(key, "l", loader, placement), now);
    }

    public void recordRequestFilled(String key, String loader, String placement) {
        add(requests, join(key, loader, placement, "fill"), System.currentTimeMillis());
    }

    public void recordRequestFailed(String key, String loader, String placement) {
        add(requests, join(key, loader, placement, "fail"), System.currentTimeMillis());
    }

    public int getImpressionCount(String key) {
        return countSince(impressions, join(key), System.currentTimeMillis() - DAY_MS);
    }

    public int getClickCount(String key) {
        return countSince(clicks, join(key), System.currentTimeMillis() - DAY_MS);
    }

    /** True when the placement had {@code limit} fills within the window. */
    public boolean isRequestCapped(String key, String loader, String placement, int limit, long windowMs) {
        if (limit <= 0) {
            return false;
        }
        long since = System.currentTimeMillis() - (windowMs > 0 ? windowMs : DAY_MS);
        return countSince(requests, join(key, loader, placement, "fill"), since) >= limit;
    }

    public boolean checkImpressionsForAll(String key, int limit, int interval) {
        return allows(impressions, join(key), limit, interval, System.currentTimeMillis());
    }

    public boolean checkClicksForAll(String key, int limit, int interval) {
        return allows(clicks, join(key), limit, interval, System.currentTimeMillis());
    }

    public boolean checkPlatformImpressions(String key, String platform, int limit, int interval) {
        return allows(impressions, join(key, "p", platform), limit, interval, System.currentTimeMillis());
    }

    public boolean checkPlatformClicks(String key, String platform, int limit, int interval) {
        return allows(clicks, join(key, "p", platform), limit, interval, System.currentTimeMillis());
    }

    public boolean checkPlacementImpressions(String key, String loader, String placement, int limit, int interval) {
        return allows(impressions, join(key, "l", loader, placement), limit, interval, System.currentTimeMillis());
    }

    public boolean checkPlacementClicks(String key, String loader, String placement, int interval, int limit) {
        return allows(clicks, join(key, "l", loader, placement), limit, interval, System.currentTimeMillis());
    }

    public boolean checkLoaderImpressions(String key, String loader, int limit, int interval) {
        return allows(impressions, join(key, "l", loader), limit, interval, System.currentTimeMillis());
    }

    public boolean checkLoaderClicks(String key, String loader, int interval, int limit) {
        return allows(clicks, join(key, "l", loader), limit, interval, System.currentTimeMillis());
    }
}
