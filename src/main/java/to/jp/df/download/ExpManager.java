/*
 * Keeps an in-memory copy of experiments, default parameters and joined ids, loaded from a local
 * database, in step with a server. Public calls queue numbered messages on one HandlerThread. Its
 * handler makes the join and sync calls through an ExpFetcher, diffs each result against the
 * cache, saves changes through ExpDbWriter, reloads the cache from ExpDataStore and notifies the
 * listener. Diffs and updates run under the instance lock, because both the worker and caller
 * threads touch the cache. init must run first because it creates the fetcher, and result codes
 * 4701 and 4702 switch handling off.
 */
package to.jp.df.download;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.daltedex.ezalter.ChangedDefaultParam;
import com.daltedex.ezalter.ChangedExpMeta;
import com.daltedex.ezalter.ExpState;
import com.daltedex.ezalter.EzalterClient;
import com.daltedex.ezalter.RequestInitiatorHTTPImpl;
import com.daltedex.ezalter.SyncExpConsts;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Random;
import java.util.concurrent.TimeUnit;

public class ExpManager {
	/**
	 * The worker thread runs every join and sync request one message at a time, in queue order, so
	 * these network calls never run on the caller's thread.
	 */
	private HandlerThread workerThread;
	private Handler workerHandler;
	private boolean initialized;
	private Context context;

	private ExpDbWriter persister;
	private ExpDataStore localStore;
	/**
	 * Cleared by result code 4701 or 4702, or by a recent stored time. While it is false, the
	 * handler drops each numbered message, so updateSyncState cannot run again to set it back.
	 */
	private boolean needsSync = true;
	private HashMap<String, ExpEntry> expCache;
	private HashSet<String> joinedExpIds;
	private ArrayList<String> pendingExpIds;
	private ExpFetcher joinRequester;
	private ExpChangeListener changeListener;
	private HashMap<String, String> defaultParams;
	private final static String logTag = StringDecoder.decode("");

	public interface ExpChangeListener {
		void onExpsChanged();
	}

	public ExpManager(Context context, ExpChangeListener listener) {
		this.context = context;
		this.changeListener = listener;
		expCache = new HashMap<String, ExpEntry>();
		joinedExpIds = new HashSet<String>();

		DatabaseHelper dbHelper = DatabaseHelper.getInstance(context);
		localStore = new ExpDataStore(context, dbHelper);
		persister = new ExpDbWriter(context, dbHelper);

		workerThread = new HandlerThread(StringDecoder.decode(""));
		workerThread.start();

		// requests stay paused for three days after the server asked to stop
		EzalterSettings settings = EzalterSettings.getInstance();
		long syncedTime = settings.getLong(StringDecoder.decode(""), 0);
		// Example: a stored time two days old leaves needsSync false, while a stored 0 or a time
		// four days old keeps it true.
		if (syncedTime != 0 && System.currentTimeMillis() - syncedTime < TimeUnit.DAYS.toMillis(3))
			needsSync = false;

		workerHandler = new Handler(workerThread.getLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (!needsSync) {
					return;
				}
				try {
					switch (msg.what) {
						case 0: {
							// join, then sync
							handleJoinResponse();
							handleSyncResponse();
							break;
						}
						case 1: {
							handleSyncResponse();
							break;
						}
						case 2: { // same as 0
							handleJoinResponse();
							handleSyncResponse();
							break;
						}
						default:
							break;
					}
				} catch (RuntimeException e) {
					ExpLogger.logException(e);
				}
				super.handleMessage(msg);
			}
		};
		Telemetry.init();
		initialized = false;
	}

	private void handleJoinResponse() {
		ExpJoinResponse resp = joinRequester.fetch();
		// Pending ids are re-applied only when the join changed experiments, not when only default
		// parameters changed.
		if (applyJoinResponse(resp)) {
			ExpLogger.debug(logTag, StringDecoder.decode("")
					, pendingExpIds);
			addJoinedExperiments(pendingExpIds, false);
		}
		// The pause check runs on every join result, including those that applyJoinResponse
		// rejected.
		updateSyncState(resp);
		Telemetry.reportRecord(resp);
	}

	private void handleSyncResponse() {
		ExpBundle bundle = collectPendingSync();
		// When nothing is waiting to upload, no request is sent and neither the pause state nor
		// telemetry is touched.
		if (bundle.items.size() == 0) {
			ExpLogger.info(logTag, StringDecoder.decode(""));
		} else {
			SyncEvent event = joinRequester.fetchWithListener(bundle);
			applySyncResponse(event);
			updateSyncState(event);
			Telemetry.reportRecord(event);
		}
	}

	private void updateSyncState(ApiCallRecord recorder) {
		EzalterSettings settings = EzalterSettings.getInstance();
		// result codes 4701 and 4702 pause request handling and store when that happened
		if (recorder.resultCode == 4701 || recorder.resultCode == 4702) {
			// Only the first pausing result writes the time, so the three-day window counts from
			// when the pause began.
			if (needsSync) {
				settings.putLong(StringDecoder.decode(""), System.currentTimeMillis());
				needsSync = false;
			}
		} else {
			if (!needsSync) {
				settings.putLong(StringDecoder.decode(""), 0);
				needsSync = true;
			}
		}
	}

	public void init(String packageName, String appVersion, String channel, String gaid, String udid, String userId,
	                 ArrayList<String> pendingExps) {
		ExpLogger.warn(logTag, StringDecoder.decode(""),
				packageName, appVersion, userId);

		long start = System.currentTimeMillis();
		RequestInitiatorHTTPImpl api = new RequestInitiatorHTTPImpl(context);
		joinRequester = new ExpFetcher(context, api, packageName, "",
				EzalterClient.ActivateRegion.OTHER, appVersion, channel, gaid, udid, userId);
		reloadLocalState();
		pendingExpIds = pendingExps;
		initialized = true;
		Telemetry.reportDuration(StringDecoder.decode(""), System.currentTimeMillis() -start);
	}

	private void reloadLocalState() {
		expCache = localStore.loadExperiments();
		defaultParams = localStore.loadValues();
		joinedExpIds = localStore.loadKeys();
	}

	public boolean isInitialized() {
		return initialized;
	}

	/**
	 * Null or empty input does nothing. Otherwise the ids are recorded locally and a sync message
	 * is queued to upload them.
	 */
	public void addJoinedExperiments(ArrayList<String> experiments, boolean async) {
		if (experiments == null || experiments.size() == 0) {
			return;
		}
		applyJoinedExperiments(experiments, async);
		triggerSync();
	}

	public void updateRegion(String userId, EzalterClient.ActivateRegion region) {
		joinRequester.setUserAndRegion(userId, region);
		triggerJoinSync();
	}

	private void applyJoinedExperiments(ArrayList<String> experiments, boolean syncNewOnly) {
		synchronized (this) {
			ExpChangeDetector detector = new ExpChangeDetector(expCache, joinedExpIds);
			HashMap<String, ChangedExpMeta> expChanges = detector.collectChanges(experiments);
			ExpLogger.info(logTag, StringDecoder.decode(""),
					experiments.toString(), expChanges.toString());
			ArrayList<String> newExps = new ArrayList<String>();
			// Example: with joined {a} and input [a, b], newExps is [b] and joined becomes {a, b}.
			// A duplicate in the input is added only once, because the set is updated inside the
			// loop.
			for (String id : experiments) {
				if (!joinedExpIds.contains(id)) {
					newExps.add(id);
					joinedExpIds.add(id);
				}
			}

			// The full input list, not just newExps, goes to the writer whenever anything is new
			// or changed.
			if (newExps.size() > 0 || expChanges.size() > 0) {
				persister.applyChanges(experiments, expChanges);
			}

			// The reload replaces the cache and the joined-id set with what was stored. The
			// listener hears only about detected changes, not about ids that are merely new.
			if (expChanges.size() > 0) {
				reloadLocalState();
				if (changeListener != null)
					changeListener.onExpsChanged();
			}

			// When true, state is reloaded and a sync is queued here as well, so
			// addJoinedExperiments then queues a second sync message.
			if (syncNewOnly) {
				reloadLocalState();
				triggerSync();
			}
		}
	}

	private boolean applyJoinResponse(ExpJoinResponse response) {
		// Only HTTP 200 with result code 2000 is applied; anything else leaves the cache untouched
		// and reports no change.
		if (response.status != 200) {
			ExpLogger.warn(logTag, StringDecoder.decode("")
					, response.status);
			return false;
		}

		if (response.resultCode != 2000) {
			ExpLogger.warn(logTag, StringDecoder.decode("")
					, response.resultCode);
			return false;
		}

		synchronized (this) {
			// calculate diff for both experiments list and default params
			ExpDiffer differ = new ExpDiffer(expCache, joinedExpIds);
			HashMap<String, ChangedExpMeta> expChanges = differ.diff(response.experiments);
			ParamDiffer paramDiffer = new ParamDiffer(response.extras, defaultParams);
			HashMap<String, ChangedDefaultParam> paramChanges = paramDiffer.diff();

			ExpLogger.info(logTag, StringDecoder.decode(""),
					response.toString(), expChanges.toString());

			if (expChanges.size() > 0 || paramChanges.size() > 0) {
				persister.saveExpAndParams(expChanges, paramChanges);
				reloadLocalState();

				if (changeListener != null)
					changeListener.onExpsChanged();
			}
			// Returns true only for experiment changes, so a parameter-only update is saved and
			// announced but does not re-apply the pending ids.
			return (expChanges.size() > 0);
		}
	}

	/**
	 * Applies the experiment changes returned by a sync request.
	 */
	private void applySyncResponse(SyncEvent event) {
		if (event.status != 200) {
			ExpLogger.warn(logTag, StringDecoder.decode("")
					, event.status);
			return;
		}

		if (event.resultCode != 2000) {
			ExpLogger.warn(logTag, StringDecoder.decode("")
					, event.resultCode);
			return;
		}

		synchronized (this) {
			SyncResultHandler handler = new SyncResultHandler(expCache, joinedExpIds);
			HashMap<String, ChangedExpMeta> expChanges = handler.applyResults(event.requests);

			ExpLogger.info(logTag, StringDecoder.decode(""),
					event.toString(), expChanges.toString());

			if (expChanges.size() > 0) {
				persister.saveExpMeta2(expChanges);
				reloadLocalState();
				if (changeListener != null)
					changeListener.onExpsChanged();
			}
		}
	}

	private ExpBundle collectPendingSync() {
		ExpBundle bundle = new ExpBundle();
		synchronized (this) {
			Iterator iter = expCache.keySet().iterator();
			while (iter.hasNext()) {
				String expId = (String) iter.next();
				ExpEntry entry = expCache.get(expId);
				// Only unsynced joins and abandons are sent; entries in any other state are left
				// out.
				if (entry.state == ExpState.JOIN_NOT_SYNCED|| entry.state == ExpState.ABANDON_NOT_SYNCED) {
					SyncExpConsts.RequestStatus status = SyncExpConsts.RequestStatus.JOINED;
					if (entry.state == ExpState.ABANDON_NOT_SYNCED)
						status = SyncExpConsts.RequestStatus.ABANDONED;
					ExpEntry2 item = new ExpEntry2(expId, entry.attribute, status);
					// Joined items carry the entry's join time, while abandoned items leave
					// timestamp unset.
					if (status == SyncExpConsts.RequestStatus.JOINED) {
						item.timestamp = entry.joinTimeMillis;
					}
					bundle.items.add(item);
				}
			}
		}
		return bundle;
	}

	private void triggerJoinSync() {
		Message msg = workerHandler.obtainMessage(0);
		workerHandler.sendMessage(msg);
	}

	private void triggerSync() {
		Message msg = workerHandler.obtainMessage(1);
		workerHandler.sendMessage(msg);
	}

	public void scheduleDelayedCheck() { // random delay of up to 5 minutes
		final long startTime = System.currentTimeMillis();
		// nextInt(300) gives 0 to 299 whole seconds, so the delay is at most 299000 ms and can be
		// zero.
		long interval = new Random().nextInt(300);
		final long delayMillis = TimeUnit.SECONDS.toMillis(interval);

		workerHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				EzalterSettings settings = EzalterSettings.getInstance();
				long syncTime = settings.getLong(StringDecoder.decode(""), 0);
				long elapsedTime = System.currentTimeMillis() - startTime;
				long lateTime = System.currentTimeMillis() - syncTime;

				String what = StringDecoder.decode("");
				boolean isExcepted = true;
				// The sync service is not started only when the callback ran more than three times
				// its delay after scheduling and the stored time is under two hours old. For a 100
				// s delay, that means after more than 300 s. Every other case starts the service,
				// and a zero delay makes any positive elapsed time count as late.
				if (elapsedTime > delayMillis * 3) {
					if (System.currentTimeMillis() - syncTime < TimeUnit.HOURS.toMillis(2)) {
						what = StringDecoder.decode("");
						isExcepted = false;
					} else{
						what = StringDecoder.decode("");
					}
				}

				if (isExcepted) {
					SyncServiceLauncher.startSyncService(context);
				}
				Telemetry.reportTimings(what, elapsedTime, delayMillis, lateTime);
			}
		}, delayMillis);

		Telemetry.reportTimings(StringDecoder.decode(""),
				-1, delayMillis, -1);
	}

	/**
	 * Queues a join-then-sync message followed by a sync-only one; the single worker handles them
	 * in that order, so sync runs twice.
	 */
	public void requestSyncAndJoin() {
		Message msg = workerHandler.obtainMessage(2);
		workerHandler.sendMessage(msg);

		msg = workerHandler.obtainMessage(1);
		workerHandler.sendMessage(msg);
	}
}
