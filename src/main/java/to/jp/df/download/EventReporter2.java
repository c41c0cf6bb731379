/*
 * Builds and sends view statistic records in two steps. createRecord fills a ViewInfo with a fresh
 * uppercase id, the caller's values and two clock readings. finishRecord adds a duration, an item
 * count and the items' hash codes, then sends every field as one map through
 * AppLifecycleTracker.recordStatistic. A shared map keyed by name keeps the last wall-clock start
 * per name, so each record also carries the previous start for that name. Several ViewInfo fields
 * hold values other than their names suggest: width holds the hash code argument, viewCount holds
 * the level, and endTime holds an elapsed-realtime reading.
 */
package to.jp.df.download;

import android.os.SystemClock;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class EventReporter2 {
	
	/**
	 * Last start time per name; it is created on first use and never cleared.
	 */
	private static ConcurrentHashMap<String, Long> lastTimestamps;

	public static ViewInfo createRecord(String className, int viewHashCode,
			int level, String name, String tag, int childCount) {
		ViewInfo v = new ViewInfo();
		v.viewName = newUuid();
		v.className = className;
		v.width = viewHashCode;
		v.viewCount = level;
		v.parentName = name;
		v.startTime = System.currentTimeMillis();
		v.createdAt = exchangeTimestamp(name, v.startTime);
		// Keeps the monotonic clock at creation as the baseline that finishRecord subtracts.
		v.endTime = SystemClock.elapsedRealtime();
		v.tag = tag;
		v.childCount = childCount;
		return v;
	}

	public static void finishRecord(ViewInfo v, Object title, int depth, String text) {
		if (v == null) {
			return;
		}
		// Elapsed time since createRecord plus the wall-clock start. For example, created at
		// elapsed 5000 with startTime 1,700,000,000,000 and finished at elapsed 7000, this gives
		// 1,700,000,002,000.
		v.duration = SystemClock.elapsedRealtime() - v.endTime + v.startTime;
		v.height = sizeOf(title);
		v.title = hashCodesOf(title);
		v.depth = depth;
		v.text = text;
		sendRecord(v);
	}

	public static String newUuid() {
		return UUID.randomUUID().toString()
				.replace(StringDecoder.decode(""), "").toUpperCase();
	}

	/**
	 * A List gives its size, an Integer gives its own value, any other non-null object gives 1,
	 * and null gives 0. For example, a three-item list gives 3 and Integer 7 gives 7.
	 */
	private static int sizeOf(Object title) {
		if (title instanceof List<?>) {
			List<?> list = (List<?>) title;
			return list != null ? list.size() : 0;
		}
		if (title instanceof Integer) {
			return (Integer) title;
		}
		return title != null ? 1 : 0;
	}

	private static String hashCodesOf(Object title) {
		ArrayList<Integer> list = new ArrayList<Integer>();
		if (title instanceof List<?>) {
			List<?> list1 = (List<?>) title;
			if (list1 != null) {
				for (Object item : list1) {
					// List elements must be non-null, because each element's hashCode is called.
					list.add(item.hashCode());
				}
			}
		} else if (title != null) {
			list.add(title.hashCode());
		}

		// The list's text form, such as "[12, 34]", has two configured substrings and every space
		// removed.
		return list.toString().replace(StringDecoder.decode(""), "").replace(StringDecoder.decode(""), "")
				.replace(" ", "");
	}

	/**
	 * Returns the start previously stored for name, or 0 on first use or for an empty name, then
	 * stores currentTime. For example, calls at 1000 and 2500 for "a" return 0 and then 1000.
	 * Empty names are never stored.
	 */
	private static long exchangeTimestamp(String name, long currentTime) {
		if (TextUtils.isEmpty(name))
			return 0l;
		if (lastTimestamps == null)
			lastTimestamps = new ConcurrentHashMap<String, Long>();
		long pre = 0l;
		if (lastTimestamps.containsKey(name)) {
			pre = lastTimestamps.get(name);
		}
		lastTimestamps.put(name, currentTime);

		return pre;
	}

	private static void sendRecord(ViewInfo v) {
		HashMap<String, Object> infos = new HashMap<String, Object>();
		infos.put(StringDecoder.decode(""), v.className);
		infos.put(StringDecoder.decode(""), DeviceStateUtils.normalizeName(AppLifecycleTracker.processName));
		infos.put(StringDecoder.decode(""), v.viewName);
		infos.put(StringDecoder.decode(""), v.title);
		infos.put(StringDecoder.decode(""), v.width);
		infos.put(StringDecoder.decode(""), v.tag);
		infos.put(StringDecoder.decode(""), v.viewCount);
		infos.put(StringDecoder.decode(""), v.parentName);
		infos.put(StringDecoder.decode(""), v.childCount);
		infos.put(StringDecoder.decode(""), v.startTime);
		infos.put(StringDecoder.decode(""), v.createdAt);
		infos.put(StringDecoder.decode(""), v.height);
		infos.put(StringDecoder.decode(""), v.duration);
		infos.put(StringDecoder.decode(""), v.depth);
		infos.put(StringDecoder.decode(""), v.text);
		// The whole map goes out under one event name through the tracker singleton.
		AppLifecycleTracker.getInstance().recordStatistic(StringDecoder.decode(""), infos);
	}

}
