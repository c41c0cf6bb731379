/*
 * Sends analytics events and numeric show, click and action codes to the tracker returned by
 * bbase.analytics(), which is looked up fresh on every call.
 */
package to.jp.df.download;

import com.daltedex.business.bbase;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Pair;
import kotlin.TypeCastException;

public final class EventLogger {

	public static final EventLogger INSTANCE = new EventLogger();

	private EventLogger() {
	}

	public final void logEvent(String event, Pair<String, ? extends Object>... params) {
		NullChecks.checkNotNullParameter(event, StringCipher.decode(""));
		NullChecks.checkNotNullParameter(params, StringCipher.decode(""));
		Analytics2 analytics = bbase.analytics();
		// MapFactory builds the map from the pairs. The filtered copy below is a LinkedHashMap, so
		// surviving entries keep this map's iteration order and are then passed on as a mutable
		// map: pairs ("a", 1) and ("b", null) send only a=1.
		Map<String, Object> map = MapFactory.mapOf(params);
		// Drop entries whose value is null
		Map<String, Object> filtered = new LinkedHashMap<>();
		for (Map.Entry<String, Object> entry : map.entrySet()) {
			if (entry.getValue() != null) {
				filtered.put(entry.getKey(), entry.getValue());
			}
		}
		Map<String, Object> converted = filtered;
		if (converted == null) {
			throw new TypeCastException(StringCipher.decode(""));
		} else {
			analytics.logEventMapValue(event, MapCasts.asMutableMap(converted));
		}
	}

	/**
	 * This and the code methods below return silently for a null code, so callers may pass an
	 * absent code without checking. Non-null codes are forwarded together with the message where
	 * one is taken.
	 */
	public final void logCode(Integer code) {
		if (null == code) {
			return;
		}
		bbase.analytics().recordShow(code);
	}

	public final void logCodeWithMessage(Integer code, String message) {
		if (null == code) {
			return;
		}
		bbase.analytics().recordShowMessage(code, message);
	}

	public final void logCodeWithTag(Integer code, String message) {
		if (null == code) {
			return;
		}
		bbase.analytics().recordShowDetail(code, message, null);
	}

	public final void logCodeWithExtra(Integer code, String message) {
		if (null == code) {
			return;
		}
		bbase.analytics().recordClick(code, message, null);
	}

	public final void logCodeWithValue(Integer code, String message) {
		if (null == code) {
			return;
		}
		bbase.analytics().recordAction(code, message, null);
	}
}
