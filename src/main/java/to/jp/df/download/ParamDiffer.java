package to.jp.df.download;

import android.text.TextUtils;

import com.daltedex.ezalter.ChangedDefaultParam;

import java.util.HashMap;

class ParamDiffer {
    private static final String TAG = StringCipher.decode("");

    private final HashMap<String, String> oldParams;
    private final HashMap<String, String> newParams;

    ParamDiffer(HashMap<String, String> oldParams, HashMap<String, String> newParams) {
        this.oldParams = oldParams;
        this.newParams = newParams;
    }

    HashMap<String, ChangedDefaultParam> diff() {
        HashMap<String, ChangedDefaultParam> changedDefaultParams = new HashMap<>();

        ExpLogger.debug(TAG, StringCipher.decode(""), oldParams.toString());
        ExpLogger.debug(TAG, StringCipher.decode(""), newParams.toString());

        for (String key : oldParams.keySet()) {
            String oldValue = oldParams.get(key);
            String newValue = newParams.get(key);
            if (newValue == null) {
                changedDefaultParams.put(key, new ChangedDefaultParam(key, oldValue, ChangedDefaultParam.ChangeType.ADD));
            } else {
                if (!TextUtils.equals(oldValue, newValue)) {
                    changedDefaultParams.put(key, new ChangedDefaultParam(key, oldValue, ChangedDefaultParam.ChangeType.MODIFY));
                }
            }
        }

        for (String key : newParams.keySet()) {
            String oldValue = oldParams.get(key);
            String newValue = newParams.get(key);
            if (oldValue == null) {
                changedDefaultParams.put(key, new ChangedDefaultParam(key, newValue, ChangedDefaultParam.ChangeType.DELETE));
            } else {
                if (!TextUtils.equals(oldValue, newValue)) {
                    changedDefaultParams.put(key, new ChangedDefaultParam(key, oldValue, ChangedDefaultParam.ChangeType.MODIFY));
                }
            }
        }

        return changedDefaultParams;
    }
}
