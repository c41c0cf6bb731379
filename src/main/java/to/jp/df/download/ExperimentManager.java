package to.jp.df.download;

import android.content.Context;
import android.text.TextUtils;

import com.daltedex.ezalter.ExpAttribute;
import com.daltedex.ezalter.ExpState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class ExperimentManager {
    private static final String TAG = StringCipher.decode("");

    private ExpDataStore store;
    private HashMap<String, String> values = new HashMap<>();
    private HashMap<String, String> extras = new HashMap<>();
    private ArrayList<String> joinedList = new ArrayList<>();
    private ArrayList<String> localDivertList = new ArrayList<>();
    private String joinedKey = "";

    public void init(Context context) {
        long l = System.currentTimeMillis();
        DatabaseHelper dbHelper = new DatabaseHelper(context);
        store = new ExpDataStore(context, dbHelper);
        refresh();
        Telemetry.reportDuration(StringCipher.decode(""), System.currentTimeMillis() - l);
    }

    public void refresh() {
        if (null == store) {
            ExpLogger.warn(TAG, StringCipher.decode(""));
            return;
        }

        synchronized (this) {
            values = store.loadValues();
            HashMap<String, ExpEntry> entries = store.loadExperiments();
            joinedList.clear();
            localDivertList.clear();
            extras.clear();

            ExpState state;
            ExpEntry entry;
            for (String expId : entries.keySet()) {
                entry = entries.get(expId);
                if (null == entry) continue;
                state = entry.state;
                if (state == ExpState.JOIN_NOT_SYNCED
                        || state == ExpState.JOIN_AND_SYNCED) {
                    if (entry.attribute == ExpAttribute.LOCAL_DIVERT) {
                        localDivertList.add(expId);
                    }
                    joinedList.add(expId);
                    extras.putAll(entry.extras);
                }
            }
            Collections.sort(joinedList);

            StringBuilder sb = new StringBuilder();
            for (String eid : joinedList) {
                sb.append(StringCipher.decode("")).append(eid);
            }
            joinedKey = sb.toString();
        }

        ExpLogger.verbose(TAG, StringCipher.decode(""), joinedList.toString());
        ExpLogger.verbose(TAG, StringCipher.decode(""), extras.toString());
        ExpLogger.verbose(TAG, StringCipher.decode(""), values.toString());
        ExpLogger.verbose(TAG, StringCipher.decode(""), joinedKey);
    }

    public ArrayList<String> getJoinedExperiments() {
        synchronized (this) {
            return new ArrayList<>(joinedList);
        }
    }
    public ArrayList<String> getLocalDivertExperiments() {
        synchronized (this) {
            return new ArrayList<>(localDivertList);
        }
    }

    public String getJoinedKey() {
        return joinedKey;
    }

    public boolean isJoined(String exp_id) {
        synchronized (this) {
            return null != exp_id
                    && !TextUtils.isEmpty(exp_id)
                    && joinedList.contains(exp_id);
        }
    }

    public String getValue(String key, String default_value) {
        synchronized (this) {
            String result = default_value;
            if (extras.containsKey(key)) {
                result = extras.get(key);
            } else if (values.containsKey(key)) {
                result = values.get(key);
            }
            return result;
        }
    }
}
