package to.jp.df.download;

import android.text.TextUtils;

import com.daltedex.ezalter.ChangedExpMeta;
import com.daltedex.ezalter.ExpAttribute;
import com.daltedex.ezalter.ExpState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Moves pre-fetched experiments into a joined or abandoned state once their
 * experiment name is reported:
 * <ul>
 *   <li>CHANGE_TOLERABLE + PREFETCH → JOIN_NOT_SYNCED</li>
 *   <li>CONSISTENT_EXPERIENCE + PREFETCH + in abandon set → ABANDON_NOT_SYNCED</li>
 *   <li>CONSISTENT_EXPERIENCE + PREFETCH otherwise → JOIN_NOT_SYNCED</li>
 * </ul>
 */
class ExpChangeDetector {

	private static final String tag = StringDecoder.decode("");

	private final HashMap<String, ExpEntry> expStates;
	private final HashSet<String> abandonKeys;

	ExpChangeDetector(HashMap<String, ExpEntry> expStates, HashSet<String> abandonKeys) {
		this.expStates = expStates;
		this.abandonKeys = abandonKeys;
	}

	/**
	 * Matches the given experiment names against the known PREFETCH entries.
	 *
	 * @param prefetchedKeys experiment names to match
	 *
	 * @return map of expKey → ChangedExpMeta for every entry whose state changed
	 */
	HashMap<String, ChangedExpMeta> collectChanges(ArrayList<String> prefetchedKeys) {
		HashMap<String, ChangedExpMeta> config2DownloadMap = new HashMap<>();
		ExpLogger.debug(tag, StringDecoder.decode(""), expStates.toString());

		for (String key : prefetchedKeys) {
			for (String expKey : expStates.keySet()) {
				ExpEntry entry = expStates.get(expKey);
				if (entry.state != ExpState.PREFETCH) {
					continue;
				}

				boolean stateChanged = false;

				// Entry belongs to this experiment name
				if (TextUtils.equals(entry.expName, key)) {
					if (entry.attribute == ExpAttribute.CHANGE_TOLERABLE) {
						entry.state = ExpState.JOIN_NOT_SYNCED;
						stateChanged = true;
					} else if (entry.attribute == ExpAttribute.CONSISTENT_EXPERIENCE) {
						if (abandonKeys.contains(key)) {
							entry.state = ExpState.ABANDON_NOT_SYNCED;
						} else {
							entry.state = ExpState.JOIN_NOT_SYNCED;
						}
						stateChanged = true;
					}
				}

				if (stateChanged) {
					config2DownloadMap.put(expKey, new ChangedExpMeta(entry, ChangedExpMeta.ChangeType.STATE_CHANGE));
				}
			}
		}

		return config2DownloadMap;
	}

}
