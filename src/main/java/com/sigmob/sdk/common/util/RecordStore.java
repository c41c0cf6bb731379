/*
 * Keeps one DailyToken in memory and in shared preferences, and refreshes it on a background
 * AsyncTask. The constructor loads the stored token synchronously, or uses the token from
 * DailyToken.createExpired, and then starts a refresh; getRecord returns the cached token and
 * starts another. A refresh reads ConfigLoader, builds a new token and passes it to setRecord.
 * setRecord saves the token, notifies the RecordChangeListener and, on the first completed
 * refresh, fires the cleanup listener. The loading flag keeps refreshes from overlapping.
 */
package com.sigmob.sdk.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.daltedex.business.utils.SPApplyPointCut;
import com.sigmob.logger.SigmobLog;

import java.util.Calendar;

import to.jp.df.download.acf;
import to.jp.df.download.mjp;
import to.jp.df.download.mpm;

public class RecordStore {
    /**
     * Descriptor of the Editor.apply call, built by ajc$preClinit in the static initializer so it
     * exists before any saveRecord runs.
     */
    private static mjp.fff ajc$tjp_0 = null;

    static {
        ajc$preClinit();
    }

    private static final int INVALID_VALUE = -1;
    private static final String PREFS_NAME = acf.fff("");
    private static final String KEY_PRIMARY = acf.fff("");
    private static final String KEY_SECONDARY = acf.fff("");
    private static final String KEY_TIME = acf.fff("");
    private static final String KEY_FLAG = acf.fff("");
    private final Context context;

    private RecordChangeListener   listener;

    private DailyToken currentToken;
    private CleanupListener          cleanupListener;
    /**
     * True from startRefresh until the background refresh finishes; while it is set, further
     * startRefresh calls do nothing.
     */
    private boolean                  loading;

    /**
     * Becomes true after the first setRecord; before that, every setRecord notifies the listener
     * even when the token is unchanged.
     */
    private boolean        initialized;

    public RecordStore(Context context, RecordChangeListener listener) {
        ListUtils.checker.requireNonNull(context);

        this.context = context;
        this.listener = listener;

        // Synchronously load the stored token.
        currentToken = loadRecord(this.context);

        if (currentToken == null) {
            currentToken = DailyToken.createExpired();
        }

        // Asynchronously kick off a refresh.
        startRefresh();
    }


    /**
     * A token is returned only when both stored strings are non-empty; otherwise, or if reading
     * throws, null is returned and the constructor substitutes a fallback token. A missing time
     * defaults to the current time.
     */
    private static synchronized DailyToken loadRecord(Context context) {
        ListUtils.checker.requireNonNull(context);
        Calendar now = Calendar.getInstance();

        try {
            SharedPreferences prefs = SpUtils.getPreferences(context, PREFS_NAME);
            String token = prefs.getString(KEY_PRIMARY, "");
            String uuid = prefs.getString(KEY_SECONDARY, "");
            long time = prefs.getLong(KEY_TIME, now.getTimeInMillis());
            boolean flag = prefs.getBoolean(KEY_FLAG, false);

            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(uuid)) {
                return new DailyToken(token, uuid, flag, time);
            }

        } catch (Throwable e) {
            SigmobLog.e(acf.fff(""));
        }

        return null;
    }

    /**
     * Saves a {@link DailyToken} object to shared preferences.
     */

    private static synchronized void saveRecord(Context context, DailyToken record) {
        try {
            ListUtils.checker.requireNonNull(context);
            ListUtils.checker.requireNonNull(record);
            SharedPreferences sp = SpUtils.getPreferences(context, PREFS_NAME);
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean(KEY_FLAG, record.persistent);
            editor.putString(KEY_PRIMARY, record.token);
            editor.putString(KEY_SECONDARY, record.uuid);
            editor.putLong(KEY_TIME, record.createdAt.getTimeInMillis());
            // apply() is routed through the SPApplyPointCut aspect
            mjp joinPoint = mpm.fff(ajc$tjp_0, null, editor);
            // The editor and join point are passed as state entries 0 and 1, the order in which
            // RecordStore$AjcClosure1.run reads them; apply itself runs in apply_aroundBody0.
            SPApplyPointCut.aspectOf().noWaitAnr(
                    new RecordStore$AjcClosure1(new Object[]{editor, joinPoint}).linkClosureAndJoinPoint(16));
        } catch (Throwable t) {
            // rethrow$ throws the original Throwable unchanged, so a failed save propagates out of
            // setRecord.
            throw rethrow$(t);
        }
    }

    private static void ajc$preClinit() {
        mpm factory = new mpm("<Unknown>", RecordStore.class);
        ajc$tjp_0 = factory.fff("method-call",
                factory.fff("401", "apply", "android.content.SharedPreferences$Editor", "", "", "", "void"), 0);
    }

    static final void apply_aroundBody0(SharedPreferences.Editor editor, mjp joinPoint) {
        editor.apply();
    }


    /**
     * The new token is saved before listeners run. Example: if the first refresh yields a token
     * equal to the previous one, the listener is still notified because initialized is false, and
     * cleanup is then released.
     */
    private void setRecord(DailyToken record) {
        DailyToken previous = currentToken;
        currentToken = record;
        saveRecord(context, currentToken);

        if (!currentToken.equals(previous) || !initialized) {
            notifyRecordChanged(previous, currentToken);
        }

        if (!initialized) {
            // Once one refresh has been completed, release the cleanup listener.
            releaseCleanup();
        }
    }

    private void notifyRecordChanged(DailyToken oldRecord, DailyToken newRecord) {
        ListUtils.checker.requireNonNull(newRecord);

        if (null != listener) {
            listener.onRecordChanged(oldRecord, newRecord);
        }
    }

    private void createRecord(String token, String uuid, boolean persistent, long createdAt) {
        ListUtils.checker.requireNonNull((Object) token);
        ListUtils.checker.requireNonNull((Object) uuid);

        DailyToken record = new DailyToken(token, uuid, persistent, createdAt);
        setRecord(record);
    }

    private void startRefresh() {
        if (loading) {
            return;
        }

        loading = true;

        new RefreshTask().execute();
    }

    class RefreshTask extends AsyncTask<Void, Void, Void> {

        private RefreshTask() {
        }

        @Override
        protected Void doInBackground(Void... params) {
            refreshFromSource();
            loading = false;
            return null;
        }
    }

    /**
     * A null or failed ConfigLoader result leaves the current token untouched. When the result is
     * enabled and isExpired() is true for the cached token, a token with a fresh uuid and the
     * current time is created. Otherwise the value is replaced, but the cached token's uuid and
     * creation time are kept.
     */
    private void refreshFromSource() {
        long now = Calendar.getInstance().getTimeInMillis();
        if (!isRefreshEnabled()) {
            return;
        }

        ConfigLoader.Result loadedRecord = null;
        try {
            loadedRecord = ConfigLoader.load(context);
        } catch (Throwable e) {
            // a failed load is treated as no result
        }

        if (null != loadedRecord) {
            DailyToken record = currentToken;
            if (loadedRecord.enabled && record.isExpired()) {
                createRecord(loadedRecord.value, DailyToken.generateUuid(), loadedRecord.enabled, now);
            } else {
                createRecord(loadedRecord.value, record.uuid, loadedRecord.enabled, record.createdAt.getTimeInMillis());
            }
        }
    }

    private void releaseCleanup() {

        // The cleanup listener is called at most once, because it is cleared right after.
        if (null != cleanupListener) {
            cleanupListener.onCleanup();
            cleanupListener = null;
        }

        initialized = true;
    }    

    public DailyToken getRecord() {
        // The token is read before startRefresh, so callers get the cached value rather than the
        // result of the refresh this call triggers.
        DailyToken token = currentToken;
        startRefresh();
        return token;
    }

    private boolean isRefreshEnabled() {
        return true;
    }

    /**
     * Because the cast to the type parameter is unchecked, the Throwable is thrown as it is,
     * without wrapping; the RuntimeException return type only lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public interface RecordChangeListener {
        /**
         * Called when the {@link DailyToken} changes.
         *
         * <p>Also called on the first refresh, even if the token did not change.</p>
         *
         * @param oldRecord The previous token
         * @param newRecord The new token, should never be null
         */
        public void onRecordChanged(DailyToken oldRecord, DailyToken newRecord);
    }

    interface CleanupListener {
        void onCleanup();
    }
}
